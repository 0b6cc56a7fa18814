/*
 * Saves and restores the fragment's instance state. The group is stored through a ParcelBundler
 * registered under "mGroup", while the page number, pagination lock and cache-refreshed flag are
 * stored as plain values. The helper is given this class's name as its key prefix.
 */
package com.dalvivel.android.component.notes;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Group;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NotesFragment$$Icepick<T extends NotesFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;
  static {
    NotesFragment$$Icepick.BUNDLERS.put("mGroup", new ParcelBundler<>());
    H = new Injector.Helper("com.dalvivel.android.component.notes.NotesFragment$$Icepick.", BUNDLERS);
  }
  @Override public void restore(T target, Bundle state) {
    // With no saved state the fragment keeps its current field values, including mGroup set from
    // its arguments.
    if (state == null) {
      return;
    }
    target.mGroup = (Group) H.getWithBundler(state, "mGroup");
    target.mPage = H.getInt(state, "mPage");
    target.mPaginationLocked = H.getBoolean(state, "mPaginationLocked");
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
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
