/*
 * Saves and restores mGroup and mDirectory of DirectoryFilesActivity in a Bundle through Icepick,
 * using a ParcelBundler registered in the static map for each key. The superclass handles the
 * fields of BaseToolbarFragmentActivity.
 */
package com.dalvivel.android.component.files;

import android.os.Bundle;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity$$Icepick;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DirectoryFilesActivity$$Icepick<T extends com.dalvivel.android.component.files.DirectoryFilesActivity> extends com.dalvivel.android.base.activity.BaseToolbarFragmentActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.files.DirectoryFilesActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state leaves the fields as they are. Own fields are read before super.restore, while
    // save writes the superclass state first.
    if (state == null) {
      return;
    }
    target.mGroup = (Group) H.getWithBundler(state, "mGroup");
    target.mDirectory = (File) H.getWithBundler(state, "mDirectory");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mGroup", target.mGroup);
    H.putWithBundler(state, "mDirectory", target.mDirectory);
  }

  static {
    BUNDLERS.put("mGroup", new ParcelBundler<>());
    BUNDLERS.put("mDirectory", new ParcelBundler<>());
  }
}
