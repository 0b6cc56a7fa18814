/*
 * Loads a group's calendar events for the view and creates and deletes them. loadEvents fetches a
 * three-month window around a given month, through a keyed reactive cache when one is set, and
 * passes the list to BasePresenter.subscribeData. The fragment's setData then calls loadDayEvents,
 * which filters the view's own list for one day and returns the result through showEvents. A
 * successful create, and every finished delete, asks the view to reload with a forced refresh.
 */
package com.dalvivel.android.component.calendar;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class CalendarPresenter extends BasePresenter<CalendarView, List<Event>> {
    public CalendarPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    public void loadEvents(int groupId,
                           CalendarDay day,
                           boolean pullToRefresh,
                           boolean refreshCache){
        Calendar calendar = Calendar.getInstance();
        // The window runs from the first of the previous month to the first of the next. For a day
        // in May, from is 1 April 00:00 and to is 1 June 00:00, both formatted as ISO 8601 without
        // milliseconds in the default time zone.
        calendar.set(day.getYear(), day.getMonth(), 1, 0, 0, 0);
        calendar.add(Calendar.MONTH, -1);
        String from = com.google.gson.internal.bind.util.ISO8601Utils.format(calendar.getTime(), false, TimeZone.getDefault());
        calendar.add(Calendar.MONTH, 2);
        String to = com.google.gson.internal.bind.util.ISO8601Utils.format(calendar.getTime(), false, TimeZone.getDefault());
        // Entries are keyed as window start, "@", group id, so each window is cached separately
        // per group. refreshCache chooses replace, which fetches and overwrites, over
        // readWithLoader, which reads and fetches only on a miss. Without a transformer the
        // request goes straight to the API.
        ProviderGroup<List<Event>> cache =
                transformer != null ?
                        transformer.<List<Event>>providerGroup().withKey("events") :
                        null;

        // The API emits an iterable of DTOs; flattening, converting each to Event and toList give
        // one Single list.
        Single<List<Event>> apiSingle = apiService
                .getGroupCalendarEvents(groupId, from, to)
                .flatMap(Observable::fromIterable)
                .map(Event::new)
                .toList();

        // If a Cache is present, add it to the chain
        Single<List<Event>> single = cache != null ?
                apiSingle.compose(
                        refreshCache ?
                                cache.replace(from + "@" + groupId) :
                                cache.readWithLoader(from + "@" + groupId)
                ) :
                apiSingle;

        subscribeData(single.toObservable(), pullToRefresh, false);
    }

    public void loadDayEvents(CalendarDay day) {
        // Reads the view's live list and filters it on a computation thread; the filtered list
        // returns on the main thread to EventListConsumer, which calls showEvents.
        Observable.fromIterable(getView().getEvents())
                .subscribeOn(Schedulers.computation())
                .filter(new EventInDayPredicate(day))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventListConsumer(this));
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
                        .dateReminder(event.getDateReminder())
                        .recurrence(event.getRecurrenceRule())
                        .timeZone(event.getTimeZoneId())
                        .build()
        ).map(Event::new)
                .subscribeOn(Schedulers.io())
                .doOnNext(e -> {
                    // Runs on the io thread after the create succeeds. It fetches the current user
                    // and attaches an ACCEPT request, with that user as both source and target, to
                    // the new event, blocking until both calls finish. A failure in either call
                    // reaches EventErrorSubscriber instead of EventAddSubscriber.
                    UserDTO user = apiService.getCurrentUser().blockingGet();
                    RequestDTO defaultRequest = new RequestDTO.Builder()
                            .status("ACCEPT")
                            .source(user)
                            .target(user)
                            .build();
                    apiService.createGroupEventRequest(groupId, e.getId(), defaultRequest).blockingAwait();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new EventAddSubscriber(this),
                        new EventErrorSubscriber(this)
                );
    }

    public void deleteEvent(int groupId, Event event){
        apiService.deleteGroupCalendarEvent(groupId, event.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The view may detach while the delete runs; then the result is dropped.
                        if (!CalendarPresenter.this.isViewAttached()) {
                            return;
                        }
                        CalendarPresenter.this.getView().loadData(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!CalendarPresenter.this.isViewAttached()) {
                            return;
                        }
                        // A failed delete also reloads, so the list is fetched again either way.
                        CalendarPresenter.this.getView().showError(e, true);
                        CalendarPresenter.this.getView().loadData(true);
                    }
                });
    }

}
