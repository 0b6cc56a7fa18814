package com.dalvivel.android.component.calendar;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.b.f;
import io.c.l;
import io.c.u;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class CalendarPresenter extends BasePresenter<CalendarView, List<Event>> {
    public CalendarPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    /**
     * Fetches events from one month before the given month's first day to one month after; 2024-05
     * gives 2024-04-01 to 2024-06-01.
     */
    public void loadEvents(int groupId,
                           CalendarDay day,
                           boolean pullToRefresh,
                           boolean cachePreferred){
        Calendar calendar = Calendar.getInstance();
        // Day, hour, minute and second are reset, but milliseconds remain from the current time.
        calendar.set(day.a, day.b, 1, 0, 0, 0);
        calendar.add(Calendar.MONTH, -1);
        String from = com.google.gson.b.a.a.a_2.a(calendar.getTime(), TimeZone.getDefault());
        calendar.add(Calendar.MONTH, 2);
        String to = com.google.gson.b.a.a.a_2.a(calendar.getTime(), TimeZone.getDefault());
        f cache =
                transformer != null ?
                        transformer.b().a("events") :
                        null;

        // Each DTO becomes an Event and the stream is gathered back into one list.
        u apiSingle = apiService
                .getGroupCalendarEvents(groupId, from, to)
                .flatMap(l::fromIterable)
                .map(Event::new)
                .toList();

        // If a Cache is present, add it to the chain
        u single = cache != null ?
                apiSingle.a(
                        cachePreferred ?
                                cache.a(from + "@" + groupId) :
                                cache.b(from + "@" + groupId)
                ) :
                apiSingle;

        subscribeData(single.d(), pullToRefresh, false);
    }

    public void loadDayEvents(CalendarDay day) {
        // Filters the list the view already holds, so it shows nothing new until events are
        // loaded.
        l.fromIterable(g().getEvents())
                .subscribeOn(io.c.j.a_2.a())
                .filter(new EventInDayPredicate(day))
                .toList()
                .a(io.c.a.b.a_2.a())
                .a(new EventListConsumer(this));
    }

    public void createEvent(int groupId, Event event){
        apiService.createGroupCalendarEvent(
                groupId,
                new EventDTO.Builder()
                        .location(event.getLocation())
                        .friendlyName(event.getFriendlyName())
                        .description(event.getDescription())
                        .allDay(event.isAllDay())
                        .startDate(event.getStartDate())
                        .endDate(event.getEndDate())
                        .recurrence(event.getRecurrenceRule())
                        .timeZone(event.getTimeZoneId())
                        .build()
        ).map(Event::new)
                .subscribeOn(io.c.j.a_2.b())
                .doOnNext(e -> {
                    // Blocking calls on the I/O thread: after creation the current user is added
                    // as an accepted attendee of the new event.
                    UserDTO user = apiService.getCurrentUser().a();
                    RequestDTO defaultRequest = new RequestDTO.Builder()
                            .status("ACCEPT")
                            .source(user)
                            .target(user)
                            .build();
                    apiService.createGroupEventRequest(groupId, e.getId(), defaultRequest).b();
                })
                .observeOn(io.c.a.b.a_2.a())
                .subscribe(
                        new EventAddSubscriber(this),
                        new EventErrorSubscriber(this)
                );
    }

    public void deleteEvent(int groupId, Event event){
        apiService.deleteGroupCalendarEvent(groupId, event.getId())
                .b(io.c.j.a_2.b())
                .a(io.c.a.b.a_2.a())
                .a(new io.c.h.c_2() {
                    @Override
                    public void onComplete() {
                        if (!CalendarPresenter.this.h()) {
                            return;
                        }
                        // Events are reloaded after a delete whether it succeeds or fails, so the
                        // view matches the server.
                        CalendarPresenter.this.g().d(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!CalendarPresenter.this.h()) {
                            return;
                        }
                        CalendarPresenter.this.g().b(e, true);
                        CalendarPresenter.this.g().d(true);
                    }
                });
    }

}
