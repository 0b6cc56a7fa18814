/*
 * Runs after an event loaded by name arrives and starts a forced reload for the same group and
 * name; the event it receives is ignored.
 */
package com.dalvivel.android.component.events.details;

import com.dalvivel.android.model.Event;

import io.reactivex.functions.Consumer;

final class EventRefreshConsumer implements Consumer<Event> {
    private final EventDetailsPresenter presenter;
    private final int groupId;
    private final String name;

    EventRefreshConsumer(EventDetailsPresenter presenter, int groupId, String name) {
        this.presenter = presenter;
        this.groupId = groupId;
        this.name = name;
    }

    @Override
    public final void accept(Event event) throws Exception {
        presenter.reloadEventByName(groupId, name);
    }
}
