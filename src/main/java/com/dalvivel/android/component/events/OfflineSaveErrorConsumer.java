package com.dalvivel.android.component.events;

import io.reactivex.functions.Consumer;

/**
 * On a failed offline save, only the progress dialog is dismissed.
 */
final class OfflineSaveErrorConsumer implements Consumer<Throwable> {

    private final EventsFragment fragment;

    OfflineSaveErrorConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable throwable) {
        fragment.dismissProgressDialog();
    }
}
