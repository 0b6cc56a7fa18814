/*
 * Saves and restores the fragment's five @State fields in a Bundle, chaining to Injector.Object.
 * The Discussion goes through a ParcelBundler registered under its field name. Because
 * mCacheRefreshed is kept, a recreated fragment does not repeat the one-time reload that setData
 * triggers.
 */
package com.dalvivel.android.component.discussions.details;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DiscussionDetailsFragment$$Icepick<T extends com.dalvivel.android.component.discussions.details.DiscussionDetailsFragment>
    extends Injector.Object<T> {
  private static final Map<String, icepick.Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H =
      new Injector.Helper("com.dalvivel.android.component.discussions.details.DiscussionDetailsFragment$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mDiscussion", new ParcelBundler<com.dalvivel.android.model.Discussion>());
  }

  @Override public void restore(final T target, Bundle state) {
    // With no saved state nothing is restored, and the superclass restore is skipped too.
    if (state == null) return;
    target.mDiscussion = H.getWithBundler(state, "mDiscussion");
    // The boxed getter lets a null id come back as null, so loadData can fall back on the name.
    target.mDiscussionId = H.getBoxedInt(state, "mDiscussionId");
    target.mDiscussionName = H.getString(state, "mDiscussionName");
    target.mGroupId = H.getInt(state, "mGroupId");
    // Restored with the rest, so a true value survives recreation and stops setData from reloading
    // again.
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mDiscussion", target.mDiscussion);
    H.putBoxedInt(state, "mDiscussionId", target.mDiscussionId);
    H.putString(state, "mDiscussionName", target.mDiscussionName);
    H.putInt(state, "mGroupId", target.mGroupId);
    H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
  }
}
