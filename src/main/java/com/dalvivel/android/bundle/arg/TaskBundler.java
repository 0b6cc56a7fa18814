/*
 * A FragmentArgs bundler that stores a Task argument as a Parceler-wrapped Parcelable, since Task
 * itself is passed through Parcels.wrap.
 */
package com.dalvivel.android.bundle.arg;

import android.os.Bundle;

import com.dalvivel.android.model.Task;
import com.hannesdorfmann.fragmentargs.bundler.ArgsBundler;

import org.parceler.Parcels;

public class TaskBundler implements ArgsBundler<Task> {

    @Override
    public void put(String key, Task value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public <V extends Task> V get(String key, Bundle bundle) {
        // Unwraps the stored parcel and returns it as whatever subtype V the caller expects, with
        // an unchecked cast.
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
