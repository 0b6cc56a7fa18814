/*
 * Row click handler for the events list. It casts the selected item to Event, so the adapter must
 * hold only events, and opens the details screen for it.
 */
package com.dalvivel.android.component.events;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.component.events.details.EventDetailsActivity;
import com.dalvivel.android.model.Event;

final class EventItemListener implements BaseAdapter.ItemListener {

    private final EventsFragment fragment;

    EventItemListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(Object item) {
        final Event event = (Event) item;
        EventDetailsActivity.startEventDetails(fragment.getContext(), event);
    }
}
