package com.dalvivel.android.component.events.details;

import com.dalvivel.android.model.Event;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * A view for one Event that can also log an edit of it to analytics.
 */
@SuppressWarnings("unused")
public interface EventDetailsView extends MvpLceView<Event> {
    void logEventEdit(Event event);
}
