package com.dalvivel.android.component.events.details;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Event;

import io.b.f;
import io.c.u;

/**
 * Loads an event from the local database, the cache or the API, and saves edits back.
 */
public final class EventDetailsPresenter
        extends BasePresenter<EventDetailsView, Event> {

    public EventDetailsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    /**
     * Only the fields listed are sent; the server response replaces the shown event.
     */
    public final void saveEvent(int id, Event event) {
        subscribeData(apiService.saveGroupCalendarEvent(id,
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

    public final void loadEventByName(boolean pullToRefresh, int id, String friendlyName) {
        // Every event that arrives by name is also reported through openEditor.
        u o = apiService.getGroupCalendarEvent(id, friendlyName)
                .c(Event::new)
                .a(schedulers.a())
                .b(new PresenterEventConsumer(this));
        if (transformer != null) {
            f cache = transformer.b().a("event");
            // The cache key is name@group, for example "Standup@12". The two cache calls choose
            // between a forced fetch and a cached read.
            o = o.a(pullToRefresh?
                    cache.a(friendlyName + "@" + id) :
                    cache.b(friendlyName + "@" + id));
            // without pull-to-refresh, reload from the network once data arrives
            if (!pullToRefresh) {
                o = o.b(new EventRefreshConsumer(this, id, friendlyName));
            }
        }
        subscribeData(o.d(), pullToRefresh, false);
    }

    /**
     * Always does a forced (pull-to-refresh) load, so the refresh consumer is not added again and
     * the reloads cannot chain.
     */
    final void reloadEventByName(int id, String friendlyName) throws Exception {
        loadEventByName(true, id, friendlyName);
    }

    public final void loadEventById(boolean pullToRefresh, int id, int eventId) {
        // A local database hit is shown at once and skips both the network and the cache.
        Event event = RealmProvider.getRealm().a(Event.class).a("id", eventId).b();
        if (event != null) {
            getView().b(event);
            return;
        }
        u o = apiService.getGroupCalendarEvent(id, eventId)
                .c(Event::new);
        if (transformer != null) {
            f cache = transformer.b().a("event");
            o = o.a(pullToRefresh?
                    cache.a(eventId + "@" + id) :
                    cache.b(eventId + "@" + id));
        }
        subscribeData(o.d(), pullToRefresh, false);
    }
}
