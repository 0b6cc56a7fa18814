package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.c.f.j.a_2;

import java.util.Date;

/**
 * Keeps events whose start-to-end day range contains the given day.
 */
final class EventInDayPredicate implements a_2.a_3 {

    private final CalendarDay day;

    EventInDayPredicate(CalendarDay day) {
        this.day = day;
    }

    @Override
    public boolean a(Object o) {
        CalendarDay day = this.day;
        Event item = (Event) o;
        CalendarDay eventStart = CalendarDay.a(new Date(item.getStartDate()));
        CalendarDay eventEnd = CalendarDay.a(new Date(item.getEndDate()));
        // Compares whole days, so an event touching the day at any time matches.
        return day.a(eventStart, eventEnd);
    }
}
