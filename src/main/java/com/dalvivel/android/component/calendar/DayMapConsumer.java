/*
 * Receives the collected day map, or the error, from the Single in setData. It passes the map to
 * showEventDays only while the presenter still has a view.
 */
package com.dalvivel.android.component.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

final class DayMapConsumer implements BiConsumer<Map<CalendarDay, Boolean>, Throwable> {
    private final CalendarPresenter presenter;

    DayMapConsumer(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Map<CalendarDay, Boolean> map, Throwable error) {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().showEventDays(map);
    }
}
