/*
 * Saves and restores ActivityFragment's mGroup, mPaginationOffset and mCacheRefreshed in the
 * instance-state Bundle, under keys prefixed with this class name, with mGroup written through
 * ParcelBundler. save writes the superclass state first, and restore reads it last.
 */
package com.dalvivel.android.component.activity;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Group;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ActivityFragment$$Icepick<T extends ActivityFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER;
  static {
    BUNDLERS.put("mGroup", new ParcelBundler<>());
    HELPER = new Injector.Helper("com.dalvivel.android.component.activity.ActivityFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // With no saved state the fields keep whatever values they already have.
    if (state == null) return;
    target.mGroup = (Group) HELPER.getWithBundler(state, "mGroup");
    target.mPaginationOffset = (java.lang.String) HELPER.getString(state, "mPaginationOffset");
    target.mCacheRefreshed = (boolean) HELPER.getBoolean(state, "mCacheRefreshed");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putWithBundler(state, "mGroup", target.mGroup);
    HELPER.putString(state, "mPaginationOffset", target.mPaginationOffset);
    HELPER.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
  }
}
