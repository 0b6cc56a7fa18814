/*
 * Keeps events whose start-to-end day range includes the given day, with day-level precision. An
 * event from the 3rd at 22:00 to the 5th at 01:00 matches the 3rd, 4th and 5th.
 */
package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.functions.Predicate;

import java.util.Date;

final class EventInDayPredicate implements Predicate<Event> {

    private final CalendarDay day;

    EventInDayPredicate(CalendarDay day) {
        this.day = day;
    }

    @Override
    public boolean test(Event item) {
        CalendarDay eventStart = CalendarDay.from(new Date(item.getStartDate()));
        CalendarDay eventEnd = CalendarDay.from(new Date(item.getEndDate()));
        return day.isInRange(eventStart, eventEnd);
    }
}
