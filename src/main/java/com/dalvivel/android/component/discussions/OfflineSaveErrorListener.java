/*
 * Handles a failed offline save by closing the progress dialog first and then showing the error
 * through the fragment.
 */
package com.dalvivel.android.component.discussions;

final class OfflineSaveErrorListener implements io.reactivex.functions.Consumer {

    private final DiscussionsFragment fragment;

    @Override
    public final void accept(final Object data) {
        // The consumer is raw, so the value it receives is cast to Throwable.
        final Throwable throwable = (Throwable) data;

        fragment.dismissDialog();
        fragment.showError(throwable, true);
    }

    OfflineSaveErrorListener(final DiscussionsFragment fragment) {
        this.fragment = fragment;
    }

}
