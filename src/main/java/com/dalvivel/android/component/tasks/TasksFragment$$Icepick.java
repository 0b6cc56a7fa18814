/*
 * Saves and restores TasksFragment's instance state with the Icepick library. The group is stored
 * through a ParcelBundler under the key mGroup, and the two flags are stored as booleans under
 * their field names.
 */
package com.dalvivel.android.component.tasks;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TasksFragment$$Icepick<T extends TasksFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.tasks.TasksFragment$$Icepick.", BUNDLERS);
  static {
	  BUNDLERS.put("mGroup", new ParcelBundler<>());
  }
  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the fields keep their defaults and the parent restore
    // is skipped.
    if (state == null) {
      return;
    }
    target.mGroup = H.getWithBundler(state, "mGroup");
    target.mShowCompleted = H.getBoolean(state, "mShowCompleted");
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mGroup", target.mGroup);
    H.putBoolean(state, "mShowCompleted", target.mShowCompleted);
    H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
  }

}
