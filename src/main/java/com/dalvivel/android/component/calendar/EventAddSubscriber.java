/*
 * Handles a created event on the main thread. It logs the event and asks the view to reload with a
 * forced refresh, only while a view is attached.
 */
package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;

import io.reactivex.functions.Consumer;

final class EventAddSubscriber implements Consumer<Event> {
    private final CalendarPresenter presenter;

    EventAddSubscriber(CalendarPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void accept(Event event) {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().logEventCreated(event);
        presenter.getView().loadData(true);
    }
}
