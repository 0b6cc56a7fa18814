/*
 * A FragmentArgs bundler that stores a Group argument as a Parceler-wrapped Parcelable, since
 * Group itself is passed through Parcels.wrap.
 */
package com.dalvivel.android.bundle.arg;

import android.os.Bundle;

import com.dalvivel.android.model.Group;
import com.hannesdorfmann.fragmentargs.bundler.ArgsBundler;

import org.parceler.Parcels;

public class GroupBundler implements ArgsBundler<Group> {

    @Override
    public void put(String key, Group value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public <V extends Group> V get(String key, Bundle bundle) {
        // Unwraps the stored parcel and returns it as whatever subtype V the caller expects, with
        // an unchecked cast.
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
