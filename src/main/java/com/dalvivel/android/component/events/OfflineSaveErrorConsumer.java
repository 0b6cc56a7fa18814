/*
 * Error path of the offline save request: an IOException gets the network message, and any other
 * error gets the generic one.
 */
package com.dalvivel.android.component.events;

import android.widget.Toast;

import com.rabbitsoft.skillway.R;

import io.reactivex.functions.Consumer;

import java.io.IOException;

/**
 * On a failed offline save, the error is shown and the progress dialog is dismissed.
 */
final class OfflineSaveErrorConsumer implements Consumer<Throwable> {

    private final EventsFragment fragment;

    OfflineSaveErrorConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable throwable) {
        // The toast is skipped when the fragment has no context, but the progress dialog is
        // dismissed in either case.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), throwable instanceof IOException ? R.string.error_message_network_light
                    : R.string.error_message_generic_light, Toast.LENGTH_SHORT).show();
        }
        fragment.dismissProgressDialog();
    }
}
