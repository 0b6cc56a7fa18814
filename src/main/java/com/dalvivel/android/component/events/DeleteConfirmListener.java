package com.dalvivel.android.component.events;

import com.afollestad.materialdialogs.f;
import com.dalvivel.android.model.Event;

/**
 * On confirmation, the fragment's listener is notified first and then the row is removed locally.
 */
final class DeleteConfirmListener implements f.i {

    private final EventsFragment fragment;
    private final Event event;

    DeleteConfirmListener(EventsFragment fragment, Event event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void a(f dialog) {
        fragment.eventListener.onEventSelected(event);
        fragment.adapter.removeEvent(event);
    }
}
