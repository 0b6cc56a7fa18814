package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.c.q;
import io.c.s;

import java.util.Calendar;
import java.util.Date;

/**
 * Emits each calendar day from an event's start day through its end day.
 */
final class DayRangeSource implements q {

    DayRangeSource(Event event) {
        this.event = event;
    }

    private final Event event;

    @Override
    public void subscribe(s observer) {
        Event event = this.event;
        final CalendarDay start = CalendarDay.a(new Date(event.getStartDate()));
        final CalendarDay end = CalendarDay.a(new Date(event.getEndDate()));
        Calendar calendarStart = Calendar.getInstance();
        // Only year, month and day are copied from start; the time of day stays from now.
        calendarStart.set(start.a, start.b, start.c);
        CalendarDay day = CalendarDay.a(calendarStart);
        // A do-while so the start day is always emitted, even when end is before start.
        do {
            observer.onNext(day);
            calendarStart.add(Calendar.DAY_OF_MONTH, 1);
            day = CalendarDay.a(calendarStart);
        } while (day.a(start, end));
        observer.onComplete();
    }
}
