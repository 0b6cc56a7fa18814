package com.dalvivel.android.component.events.details;

import com.dalvivel.android.model.Event;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * A view for one Event that can also receive openEditor calls.
 */
@SuppressWarnings("unused")
public interface EventDetailsView extends MvpLceView<Event> {
    void openEditor(Event event);
}
