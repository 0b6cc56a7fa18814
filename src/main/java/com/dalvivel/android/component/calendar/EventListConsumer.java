/*
 * Receives the selected day's filtered events, or an error, from loadDayEvents. It passes the list
 * to showEvents only while the presenter still has a view.
 */
package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;

import io.reactivex.functions.BiConsumer;

import java.util.List;

final class EventListConsumer implements BiConsumer<List<Event>, Throwable> {
    private final CalendarPresenter presenter;

    EventListConsumer(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<Event> events, Throwable error) {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().showEvents(events);
    }
}
