/*
 * Positive-button handler for the delete prompt. It hands the event to the fragment's
 * eventListener, which must be non-null, and then removes the event from the adapter by id.
 */
package com.dalvivel.android.component.events;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.model.Event;

final class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {

    private final EventsFragment fragment;
    private final Event event;

    DeleteConfirmListener(EventsFragment fragment, Event event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.eventListener.onEventSelected(event);
        fragment.adapter.removeEvent(event);
    }
}
