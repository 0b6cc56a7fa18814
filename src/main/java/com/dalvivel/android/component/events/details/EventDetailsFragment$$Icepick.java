/*
 * Saves and restores the fragment's @State fields in a Bundle so they survive recreation. Each
 * field is stored under its own name through a shared helper: the event goes through a
 * ParcelBundler, the ids as boxed ints so a null id survives, and the refresh flag as a boolean.
 */
package com.dalvivel.android.component.events.details;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Event;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EventDetailsFragment$$Icepick<T extends EventDetailsFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H;
    static {
        BUNDLERS.put("mEvent", new ParcelBundler<Event>());
        H = new Injector.Helper("com.dalvivel.android.component.events.details.EventDetailsFragment$$Icepick.", BUNDLERS);
    }

    @Override public void restore(T target, Bundle state) {
        // With no bundle there is nothing to restore, so the fields keep whatever values they
        // already hold.
        if (state == null)  return;
        target.mEvent = H.getWithBundler(state, "mEvent");
        target.mEventName = H.getString(state, "mEventName");
        target.mEventId = H.getBoxedInt(state, "mEventId");
        target.mEventGroupId = H.getBoxedInt(state, "mEventGroupId");
        target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        // Superclass state is written first; restore reads this class's fields first and only then
        // delegates.
        super.save(target, state);
        H.putWithBundler(state, "mEvent", target.mEvent);
        H.putString(state, "mEventName", target.mEventName);
        H.putBoxedInt(state, "mEventId", target.mEventId);
        H.putBoxedInt(state, "mEventGroupId", target.mEventGroupId);
        H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
    }
}
