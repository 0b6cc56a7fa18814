/*
 * Contract the calendar presenter calls on its view: the live event list to filter, the selected
 * day's events, the set of days to mark, and event-creation logging.
 */
package com.dalvivel.android.component.calendar;

import com.dalvivel.android.model.Event;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface CalendarView extends MvpLceView<List<Event>> {

    List<Event> getEvents();

    void showEvents(Collection<Event> events);

    void logEventCreated(Event event);

    void showEventDays(Map<CalendarDay, Boolean> map);
}
