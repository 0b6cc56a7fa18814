package com.dalvivel.android.component.events;

import io.c.e.f;

/**
 * On a failed offline save, only the progress dialog is dismissed.
 */
final class OfflineSaveErrorConsumer implements f<Throwable> {

    private final EventsFragment fragment;

    OfflineSaveErrorConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Throwable throwable) {
        fragment.dismissProgressDialog();
    }
}
