/*
 * Saves and restores MainActivity's state fields through an Android Bundle. save lets the parent
 * injector write first and then stores the group and user through parcel bundlers, with the unread
 * count, title and selected navigation id stored as plain values. restore reads the same five keys
 * back and then hands over to the parent. Both sides must use identical key names for values to
 * round-trip.
 */
package com.dalvivel.android.component;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.User;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainActivity$$Icepick<T extends MainActivity> extends Injector.Object<T> {
  /**
   * Maps field names to the bundler used for them, so getWithBundler and putWithBundler can find
   * how to write each object field.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H;

  static {
    BUNDLERS.put("mCurrentGroup", new ParcelBundler<Group>());
    BUNDLERS.put("mUser", new ParcelBundler<User>());
    H = new Injector.Helper("com.dalvivel.android.component.MainActivity$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A first launch has no saved Bundle, so the fields keep their current values.
    if (state == null) {
      return;
    }
    target.mCurrentGroup = H.<Group>getWithBundler(state, "mCurrentGroup");
    target.mUser = H.<User>getWithBundler(state, "mUser");
    target.mUnreadNotificationCount = H.getInt(state, "mUnreadNotificationCount");
    target.mTitle = H.getString(state, "mTitle");
    target.selectedNavItemId = H.getInt(state, "selectedNavItemId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mCurrentGroup", target.mCurrentGroup);
    H.putWithBundler(state, "mUser", target.mUser);
    H.putInt(state, "mUnreadNotificationCount", target.mUnreadNotificationCount);
    H.putString(state, "mTitle", target.mTitle);
    H.putInt(state, "selectedNavItemId", target.selectedNavItemId);
  }
}
