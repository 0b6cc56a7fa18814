package com.dalvivel.android.component.calendar;

import io.c.e.f;

/**
 * Shows a create failure on the view only while it is attached.
 */
final class EventErrorSubscriber implements f {
    EventErrorSubscriber(CalendarPresenter presenter) {
        this.presenter = presenter;
    }


    private final CalendarPresenter presenter;

    @Override
    public void a(Object throwable) {
        Throwable error = (Throwable) throwable;
        if (!presenter.h()) {
            return;
        }
        presenter.g().b(error, true);
    }
}
