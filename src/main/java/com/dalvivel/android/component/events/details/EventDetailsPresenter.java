/*
 * Loads and saves single events for the details view through the API, with an optional reactive
 * cache. Loads by id check the local Realm store first and hand any hit straight to the view.
 * Loads by name log to analytics and, without pull-to-refresh, follow cached data with one forced
 * reload. Results reach the view through the base class's subscribeData.
 */
package com.dalvivel.android.component.events.details;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Event;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Single;

public final class EventDetailsPresenter
        extends BasePresenter<EventDetailsView, Event> {

    public EventDetailsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    /**
     * Copies the edited event's fields into a DTO, sends it under the event's own id, and maps the
     * reply back to an Event.
     */
    public final void saveEvent(int groupId, Event event) {
        subscribeData(apiService.saveGroupCalendarEvent(groupId,
                event.getId(), new EventDTO.Builder()
                        .location(event.getLocation())
                        .friendlyName(event.getFriendlyName())
                        .description(event.getDescription())
                        .allDay(event.isAllDay())
                        .startDate(event.getStartDate())
                        .endDate(event.getEndDate())
                        .dateReminder(event.getDateReminder())
                        .recurrence(event.getRecurrenceRule())
                        .timeZone(event.getTimeZoneId())
                        .build()).map(Event::new), true, false);
    }

    public final void loadEventByName(boolean pullToRefresh, int groupId, String friendlyName) {
        // Every event that arrives by name is also reported through logEventEdit.
        Single<Event> single = apiService.getGroupCalendarEvent(groupId, friendlyName)
                .map(Event::new)
                .observeOn(schedulers.ui())
                .doOnSuccess(new PresenterEventConsumer(this));
        if (transformer != null) {
            ProviderGroup<Event> cache = transformer.<Event>providerGroup().withKey("event");
            // Cache keys join the name and group, e.g. "Standup@7". Pull-to-refresh replaces that
            // entry from the network; otherwise the cached value is read and the loader runs only
            // when needed.
            single = single.compose(pullToRefresh?
                    cache.replace(friendlyName + "@" + groupId) :
                    cache.readWithLoader(friendlyName + "@" + groupId));
            // without pull-to-refresh, reload from the network once data arrives
            if (!pullToRefresh) {
                // The reload runs with pullToRefresh true, so it adds no further refresh step, and
                // each plain load triggers at most one extra request.
                single = single.doOnSuccess(new EventRefreshConsumer(this, groupId, friendlyName));
            }
        }
        subscribeData(single.toObservable(), pullToRefresh, false);
    }

    final void reloadEventByName(int groupId, String friendlyName) throws Exception {
        loadEventByName(true, groupId, friendlyName);
    }

    public final void loadEventById(boolean pullToRefresh, int groupId, int eventId) {
        // The lookup matches on the event id alone, and a hit skips both network and cache even
        // when pullToRefresh is set.
        Event event = RealmProvider.getRealm().where(Event.class).equalTo("id", eventId).findFirst();
        if (event != null) {
            getView().setData(event);
            return;
        }
        Single<Event> single = apiService.getGroupCalendarEvent(groupId, eventId)
                .map(Event::new);
        if (transformer != null) {
            ProviderGroup<Event> cache = transformer.<Event>providerGroup().withKey("event");
            single = single.compose(pullToRefresh?
                    cache.replace(eventId + "@" + groupId) :
                    cache.readWithLoader(eventId + "@" + groupId));
        }
        subscribeData(single.toObservable(), pullToRefresh, false);
    }
}
