/*
 * Saves and restores CalendarFragment's group id and one-time refresh flag in a Bundle, so both
 * survive recreation. Each key is the field name behind the helper's class-name prefix. restore
 * runs the parent injector after its own reads, while save runs it before its own writes.
 */
package com.dalvivel.android.component.calendar;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CalendarFragment$$Icepick<T extends CalendarFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.calendar.CalendarFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so the fields keep their current values.
    if (state == null) return;
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
    target.mGroupId = H.getInt(state, "mGroupId");
    super.restore(target, state);
    return;
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
    H.putInt(state, "mGroupId", target.mGroupId);
  }
}
