package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;

import io.c.e.b_2;

import java.util.List;

/**
 * Passes the day's filtered events to the view if it is still attached.
 */
final class EventListConsumer implements b_2 {
    private final CalendarPresenter presenter;

    EventListConsumer(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Object o, Object u) {
        List<Event> events = (List<Event>) o;
        if (!presenter.h()) {
            return;
        }
        presenter.g().showEvents(events);
    }
}
