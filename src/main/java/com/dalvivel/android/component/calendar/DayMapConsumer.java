package com.dalvivel.android.component.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.c.e.b_2;

import java.util.Map;

/**
 * Sends the collected event days to the view, skipping it when detached.
 */
final class DayMapConsumer implements b_2 {
    private final CalendarPresenter presenter;

    DayMapConsumer(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Object o, Object u) {
        Map<CalendarDay, Boolean> map = (Map<CalendarDay, Boolean>) o;
        if (!presenter.h()) {
            return;
        }
        presenter.g().showEventDays(map);
    }
}
