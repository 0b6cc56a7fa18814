package com.dalvivel.android.bundler;

import android.os.Bundle;

import icepick.Bundler;

import org.parceler.Parcels;

/**
 * Saves a field through its Parceler wrapper, so models without Parcelable can be kept in state.
 */
public class ParcelBundler<T> implements Bundler<T> {

    @Override
    public void put(String key, T value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public T get(String key, Bundle bundle) {
        // T is not checked: the stored value must match the field's type, or reading it throws
        // ClassCastException.
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
