/*
 * Saves and restores the notifications fragment's pagination offset and cache-refreshed flag in
 * its instance-state bundle. No custom bundlers are needed, so the bundler map stays empty, and a
 * null bundle leaves both fields as they are.
 */
package com.dalvivel.android.component.notifications;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NotificationsFragment$$Icepick<T extends NotificationsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.notifications.NotificationsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mPaginationOffset = H.getString(state, "mPaginationOffset");
    // Restoring the flag stops setData from starting another refresh after recreation.
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mPaginationOffset", target.mPaginationOffset);
    H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
  }
}
