/*
 * Saves the activity's three @State fields into a Bundle and restores them, using keys prefixed by
 * the helper. The discussion goes through the ParcelBundler registered under its field name, while
 * the title and details are stored as plain strings.
 */
package com.dalvivel.android.component.discussions.edit;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Discussion;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class EditDiscussionActivity$$Icepick<T extends EditDiscussionActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.discussions.edit.EditDiscussionActivity$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mDiscussion", new ParcelBundler<com.dalvivel.android.model.Discussion>());
  }

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so all three fields keep their current
    // values.
    if (state == null) {
      return;
    }
    target.mDiscussion = H.getWithBundler(state, "mDiscussion");
    target.mTitle = H.getString(state, "mTitle");
    target.mDetails = H.getString(state, "mDetails");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mDiscussion", target.mDiscussion);
    H.putString(state, "mTitle", target.mTitle);
    H.putString(state, "mDetails", target.mDetails);
  }
}
