/*
 * Shows a failed event creation, including a failed follow-up request call, as an error on the
 * view if one is still attached.
 */
package com.dalvivel.android.component.calendar;

import io.reactivex.functions.Consumer;

final class EventErrorSubscriber implements Consumer<Throwable> {
    EventErrorSubscriber(CalendarPresenter presenter) {
        this.presenter = presenter;
    }


    private final CalendarPresenter presenter;

    @Override
    public void accept(Throwable error) {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().showError(error, true);
    }
}
