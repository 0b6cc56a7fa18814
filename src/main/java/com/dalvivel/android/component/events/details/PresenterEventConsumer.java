package com.dalvivel.android.component.events.details;

import com.dalvivel.android.model.Event;

import io.reactivex.functions.Consumer;

/**
 * Runs for each event loaded by name and forwards it to logEventEdit, but only while a view is
 * attached.
 */
final class PresenterEventConsumer implements Consumer<Event> {
    private final EventDetailsPresenter presenter;

    PresenterEventConsumer(EventDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Event event) {
        if (presenter.isViewAttached()) {
            presenter.getView().logEventEdit(event);
        }
    }
}
