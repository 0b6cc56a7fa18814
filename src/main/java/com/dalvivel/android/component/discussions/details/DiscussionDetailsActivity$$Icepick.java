/*
 * Saves and restores the activity's four @State fields in a Bundle, chaining to the parent
 * activity's saver so the inherited state is kept too. The Discussion goes through a
 * ParcelBundler, registered under its field name, while the id, name and group use typed getters
 * and putters.
 */
package com.dalvivel.android.component.discussions.details;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DiscussionDetailsActivity$$Icepick<T extends com.dalvivel.android.component.discussions.details.DiscussionDetailsActivity>
    extends com.dalvivel.android.base.activity.BaseToolbarFragmentActivity$$Icepick<T> {
  private static final Map<String, icepick.Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H =
      new Injector.Helper("com.dalvivel.android.component.discussions.details.DiscussionDetailsActivity$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mDiscussion", new ParcelBundler<com.dalvivel.android.model.Discussion>());
  }

  @Override public void restore(final T target, Bundle state) {
    // With no saved state nothing is restored, and the parent's restore is skipped as well.
    if (state == null) return;
    target.mDiscussion = H.getWithBundler(state, "mDiscussion");
    // The boxed getter lets a null id come back as null, which createFragment reads to fall back
    // on the name.
    target.mDiscussionId = H.getBoxedInt(state, "mDiscussionId");
    target.mDiscussionName = H.getString(state, "mDiscussionName");
    target.mGroupId = H.getInt(state, "mGroupId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Saving runs the parent first, while restoring runs it last.
    super.save(target, state);
    H.putWithBundler(state, "mDiscussion", target.mDiscussion);
    H.putBoxedInt(state, "mDiscussionId", target.mDiscussionId);
    H.putString(state, "mDiscussionName", target.mDiscussionName);
    H.putInt(state, "mGroupId", target.mGroupId);
  }
}
