/*
 * Expands one event into its calendar days, emitted in order, for the dotted-day map. Time of day
 * is dropped, and a start-to-end range is walked one day at a time.
 */
package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.Calendar;
import java.util.Date;

final class DayRangeSource implements ObservableSource<CalendarDay> {

    DayRangeSource(Event event) {
        this.event = event;
    }

    private final Event event;

    @Override
    public void subscribe(Observer<? super CalendarDay> observer) {
        final CalendarDay start = CalendarDay.from(new Date(event.getStartDate()));
        final CalendarDay end = CalendarDay.from(new Date(event.getEndDate()));
        Calendar calendarStart = Calendar.getInstance();
        // Only year, month and day are set, so the current time of day stays; the comparison below
        // uses whole days.
        calendarStart.set(start.getYear(), start.getMonth(), start.getDay());
        CalendarDay day = CalendarDay.from(calendarStart);
        // do-while always emits the start day, even when the end comes before it. The loop stops
        // at the first day outside the range: an event from the 3rd to the 5th emits the 3rd, 4th
        // and 5th, then the 6th falls outside.
        do {
            observer.onNext(day);
            calendarStart.add(Calendar.DAY_OF_MONTH, 1);
            day = CalendarDay.from(calendarStart);
        } while (day.isInRange(start, end));
        observer.onComplete();
    }
}
