/*
 * Checks the calendar's day rules against three fixed events: a timed one on May 5, an all-day one
 * on May 8, and one running from May 30 into June 1. DayRangeSource turns each event into a stream
 * of days, and DayMapCollector gathers those days into a map whose keys are the days that get a
 * dot. EventInDayPredicate decides whether one event touches one given day.
 */
package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How the calendar puts events on days: the dots of the month and the list of one day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /** May 2024 (June for days past 31), local time. */
    private static long may(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() drops the fields of the current moment, so only the fields set below count.
        // Calendar is lenient by default, which lets day 32 roll over to June 1.
        c.clear();
        c.set(2024, Calendar.MAY, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static Event event(long start, long end, boolean allDay) {
        return new Event.Builder().startDate(start).endDate(end).allDay(allDay).build();
    }

    private final Event timed = event(may(5, 10), may(5, 11), false);
    private final Event allDay = event(may(8, 0), may(8, 23), true);
    /** From the evening of May 30 to the night of June 1. */
    private final Event overMonthEnd = event(may(30, 22), may(32, 2), false);

    @Test
    @SuppressWarnings("unchecked")
    public void everyDayFromAnEventsStartToItsEndGetsADot() {
        // timed is passed twice, so the key set shows that a day appears once however many events
        // fall on it.
        Map<CalendarDay, Boolean> days = (Map<CalendarDay, Boolean>) Observable.fromArray(timed, allDay, overMonthEnd, timed)
                .flatMap(DayRangeSource::new)
                .collect(HashMap::new, DayMapCollector.COLLECTOR)
                .blockingGet();
        // CalendarDay months count from 0 here, so 4 is May and 5 is June. The event crossing the
        // month end gives three keys: May 30, May 31 and June 1.
        assertEquals(new HashSet<>(Arrays.asList(CalendarDay.from(2024, 4, 5), CalendarDay.from(2024, 4, 8),
                CalendarDay.from(2024, 4, 30), CalendarDay.from(2024, 4, 31), CalendarDay.from(2024, 5, 1))), days.keySet());
    }

    @Test
    public void aDayListsTheEventsThatTouchIt() throws Exception {
        EventInDayPredicate may8 = new EventInDayPredicate(CalendarDay.from(2024, 4, 8));
        assertTrue(may8.test(allDay));
        // The May 5 event does not touch May 8.
        assertFalse(may8.test(timed));
        assertTrue(new EventInDayPredicate(CalendarDay.from(2024, 4, 31)).test(overMonthEnd));
        assertTrue(new EventInDayPredicate(CalendarDay.from(2024, 5, 1)).test(overMonthEnd));
        // The day after the event ends and the day before it starts both fall outside it.
        assertFalse(new EventInDayPredicate(CalendarDay.from(2024, 5, 2)).test(overMonthEnd));
        assertFalse(new EventInDayPredicate(CalendarDay.from(2024, 4, 29)).test(overMonthEnd));
    }
}
