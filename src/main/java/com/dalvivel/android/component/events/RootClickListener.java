/*
 * Row click for one event. It calls the adapter's selectEvent, which passes the event to the item
 * listener; the adapter attaches this only when that listener exists.
 */
package com.dalvivel.android.component.events;

import android.view.View;

import com.dalvivel.android.model.Event;

final class RootClickListener implements View.OnClickListener {

    private final EventsAdapter adapter;
    private final Event event;

    RootClickListener(EventsAdapter adapter, Event event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public final void onClick(View v) {
        adapter.selectEvent(event);
    }
}
