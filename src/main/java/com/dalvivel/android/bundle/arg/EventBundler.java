/*
 * A FragmentArgs bundler that stores an Event argument as a Parceler-wrapped Parcelable, since
 * Event itself is passed through Parcels.wrap.
 */
package com.dalvivel.android.bundle.arg;

import android.os.Bundle;

import com.dalvivel.android.model.Event;
import com.hannesdorfmann.fragmentargs.bundler.ArgsBundler;

import org.parceler.Parcels;

public class EventBundler implements ArgsBundler<Event> {

    @Override
    public void put(String key, Event value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public <V extends Event> V get(String key, Bundle bundle) {
        // Unwraps the stored parcel and returns it as whatever subtype V the caller expects, with
        // an unchecked cast.
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
