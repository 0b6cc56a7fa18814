/*
 * Saves the discussions fragment's group, page number and two flags into a Bundle and reads them
 * back, so they survive when the fragment is recreated. Each value is stored under its field name
 * with a fixed class prefix. The group goes through ParcelBundler; the others are stored as plain
 * int and boolean values.
 */
package com.dalvivel.android.component.discussions;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Group;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DiscussionsFragment$$Icepick<T extends DiscussionsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;
  static {
    // Only the group needs a bundler, and its key must match the name used in save and restore.
    BUNDLERS.put("mGroup", new ParcelBundler<>());
    H = new Injector.Helper("com.dalvivel.android.component.discussions.DiscussionsFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // With no saved state the fields keep their current values.
    if (state == null) {
      return;
    }
    target.mGroup = (Group) H.getWithBundler(state, "mGroup");
    target.mPage = H.getInt(state, "mPage");
    target.mPaginationLocked = H.getBoolean(state, "mPaginationLocked");
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
    // The fields are read first and super.restore runs after them, the reverse of save, which
    // calls super first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mGroup", target.mGroup);
    H.putInt(state, "mPage", target.mPage);
    H.putBoolean(state, "mPaginationLocked", target.mPaginationLocked);
    H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
  }
}
