package com.dalvivel.android.component.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.c.e.b_2;

import java.util.Map;

/**
 * Adds each day to the map as present; duplicates from overlapping events fold into one key.
 */
final class DayMapCollector implements b_2 {
    static final b_2 COLLECTOR = new DayMapCollector();

    private DayMapCollector() {
    }

    @Override
    public void a(Object a, Object b) {
        ((Map) a).put((CalendarDay) b, Boolean.TRUE);
    }
}
