/*
 * Menu-button click for one row. It forwards that row's event to the adapter's menuListener, which
 * must be set before the button is tapped.
 */
package com.dalvivel.android.component.events;

import android.view.View;

import com.dalvivel.android.model.Event;

final class MenuClickListener implements View.OnClickListener {

    private final EventsAdapter adapter;
    private final Event event;

    MenuClickListener(EventsAdapter adapter, Event event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public final void onClick(View v) {
        adapter.menuListener.onMenuClick(event);
    }
}
