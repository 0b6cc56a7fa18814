package com.dalvivel.android.component.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

/**
 * Adds each day to the map as present; duplicates from overlapping events fold into one key.
 */
final class DayMapCollector implements BiConsumer {
    static final BiConsumer COLLECTOR = new DayMapCollector();

    private DayMapCollector() {
    }

    @Override
    public void accept(Object a, Object b) {
        ((Map) a).put((CalendarDay) b, Boolean.TRUE);
    }
}
