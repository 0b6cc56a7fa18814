package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;

import io.c.e.f;

/**
 * Handles a created event by logging it and reloading events, if the view is still attached.
 */
final class EventAddSubscriber implements f {
    private final CalendarPresenter presenter;

    EventAddSubscriber(CalendarPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void a(Object e) {
        Event event = (Event) e;
        if (!presenter.h()) {
            return;
        }
        presenter.g().openEvent(event);
        presenter.g().d(true);
    }
}
