/*
 * Stateless collect step that records each emitted day as a key mapped to TRUE. A day repeated by
 * several events stays a single entry, so each dotted day appears once.
 */
package com.dalvivel.android.component.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

final class DayMapCollector implements BiConsumer<Map<CalendarDay, Boolean>, CalendarDay> {
    static final BiConsumer<Map<CalendarDay, Boolean>, CalendarDay> COLLECTOR = new DayMapCollector();

    private DayMapCollector() {
    }

    @Override
    public void accept(Map<CalendarDay, Boolean> map, CalendarDay day) {
        map.put(day, Boolean.TRUE);
    }
}
