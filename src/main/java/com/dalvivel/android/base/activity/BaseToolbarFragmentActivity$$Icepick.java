/*
 * Icepick injector that writes mFragmentTag of a BaseToolbarFragmentActivity into a Bundle and
 * reads it back, chaining to the parent injector. The helper prefixes keys with this class name so
 * they don't collide with other entries.
 */
package com.dalvivel.android.base.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseToolbarFragmentActivity$$Icepick<T extends BaseToolbarFragmentActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.base.activity.BaseToolbarFragmentActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the field and parent state are left untouched.
    if (state == null) return;
    target.mFragmentTag = H.getString(state, "mFragmentTag");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mFragmentTag", target.mFragmentTag);
  }

}
