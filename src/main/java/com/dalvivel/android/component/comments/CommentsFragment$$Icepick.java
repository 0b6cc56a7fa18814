/*
 * Writes CommentsFragment's arguments, reply target and refresh flag into a state bundle and reads
 * them back, keyed by field name. The reply target goes through the parcel bundler, and the rest
 * use typed getters and putters. Restore fills these fields before the base injector's, and save
 * writes after it.
 */
package com.dalvivel.android.component.comments;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Comment;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CommentsFragment$$Icepick<T extends CommentsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.comments.CommentsFragment$$Icepick.", BUNDLERS);

  static {
    BUNDLERS.put("mInReplyToComment", new ParcelBundler());
  }

  @Override public void restore(T target, Bundle state) {
    // Without a bundle nothing is restored, and the fields keep their current values.
    if (state == null) {
      return;
    }
    target.mGroupId = H.getInt(state, "mGroupId");
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
    target.mTargetType = H.getInt(state, "mTargetType");
    // The boxed getter and putter keep an unset target id as null rather than 0, so loadData can
    // still fall back to the name.
    target.mTargetId = H.getBoxedInt(state, "mTargetId");
    target.mTargetName = H.getString(state, "mTargetName");
    target.mInReplyToComment = H.getWithBundler(state, "mInReplyToComment");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mGroupId", target.mGroupId);
    H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
    H.putInt(state, "mTargetType", target.mTargetType);
    H.putBoxedInt(state, "mTargetId", target.mTargetId);
    H.putString(state, "mTargetName", target.mTargetName);
    H.putWithBundler(state, "mInReplyToComment", target.mInReplyToComment);
  }
}
