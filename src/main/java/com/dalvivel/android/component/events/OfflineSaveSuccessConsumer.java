/*
 * Success path of the offline save. The fetched event's id joins the adapter's offline id set, the
 * event is written to Realm, and the whole set is joined and stored in the offline_events
 * preference. The list is then redrawn and the progress dialog closed.
 */
package com.dalvivel.android.component.events;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.util.AppPreferences;

import io.reactivex.functions.Consumer;

import java.util.Set;

final class OfflineSaveSuccessConsumer implements Consumer<Event> {

    private final EventsFragment fragment;

    OfflineSaveSuccessConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Event event) {
        Set<Integer> ids = fragment.adapter.offlineIds;
        // Adding an id already in the set leaves it unchanged, so saving the same event twice
        // stores one id.
        ids.add(event.getId());
        // save the event
        RealmProvider.getRealm()
                .executeTransaction(realm -> EventsFragment.saveEvent(event, realm));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        final String idString = AppPreferences.joinIds(ids);
        prefs.edit()
                .putString("offline_events", idString)
                .apply();
        // update the view
        fragment.adapter.notifyDataSetChanged();
        // hide the dialog
        fragment.dismissProgressDialog();
    }
}
