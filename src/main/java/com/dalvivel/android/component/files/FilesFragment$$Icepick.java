/*
 * Copies the files fragment's state fields into a Bundle and back, using one key per field name.
 * The two fields holding parcelable models, mCurrentPath and mGroup, go through ParcelBundler
 * instances kept in the static BUNDLERS map; the other fields use the helper's typed int, String
 * and boolean accessors. save writes the superclass state first, while restore reads this class's
 * fields before handing the bundle to the superclass.
 */
package com.dalvivel.android.component.files;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressWarnings({"unchecked", "unused"}) public class FilesFragment$$Icepick<T extends FilesFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  // The helper receives the class-qualified prefix and the bundler map, and the static block below
  // must fill that map before any save or restore looks up a bundler by field name.
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.files.FilesFragment$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mCurrentPath", new ParcelBundler<>());
    BUNDLERS.put("mGroup", new ParcelBundler<>());

  }

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so every field keeps its initializer value,
    // for example mOrderBy stays 2.
    if (state == null) return;
    target.mCurrentPath = (LinkedList<File>) H.getWithBundler(state, "mCurrentPath");
    target.mGroup = (Group) H.getWithBundler(state, "mGroup");
    target.mOrderBy = H.getInt(state, "mOrderBy");
    target.mOrderDirection = H.getString(state, "mOrderDirection");
    target.mNameSearchCondition = H.getString(state, "mNameSearchCondition");
    target.mPage = H.getInt(state, "mPage");
    target.mPaginationLocked = H.getBoolean(state, "mPaginationLocked");
    target.mCacheRefreshed = H.getBoolean(state, "mCacheRefreshed");
    target.mRootOffset = H.getBoolean(state, "mRootOffset");
    target.mDisableActions = H.getBoolean(state, "mDisableActions");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mCurrentPath", target.mCurrentPath);
    H.putWithBundler(state, "mGroup", target.mGroup);
    H.putInt(state, "mOrderBy", target.mOrderBy);
    H.putString(state, "mOrderDirection", target.mOrderDirection);
    H.putString(state, "mNameSearchCondition", target.mNameSearchCondition);
    H.putInt(state, "mPage", target.mPage);
    H.putBoolean(state, "mPaginationLocked", target.mPaginationLocked);
    H.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
    H.putBoolean(state, "mRootOffset", target.mRootOffset);
    H.putBoolean(state, "mDisableActions", target.mDisableActions);
  }
}
