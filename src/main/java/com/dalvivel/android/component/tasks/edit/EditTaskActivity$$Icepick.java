/*
 * Saves and restores the task and group fields of EditTaskActivity in a state Bundle. Both go
 * through ParcelBundler, under keys namespaced by the class-name string given to the helper.
 */
package com.dalvivel.android.component.tasks.edit;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EditTaskActivity$$Icepick<T extends EditTaskActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("mTask", new ParcelBundler<>());
    BUNDLERS.put("mGroup", new ParcelBundler<>());
    H = new Injector.Helper("com.dalvivel.android.component.tasks.edit.EditTaskActivity$$Icepick.", BUNDLERS);
  }

  /**
   * A null bundle, as on a first launch, leaves the fields as they are. Otherwise this class's own
   * fields are restored before the superclass injector runs, which is the reverse of the order
   * used in save.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mTask = H.getWithBundler(state, "mTask");
    target.mGroup = H.getWithBundler(state, "mGroup");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mTask", target.mTask);
    H.putWithBundler(state, "mGroup", target.mGroup);
  }
}
