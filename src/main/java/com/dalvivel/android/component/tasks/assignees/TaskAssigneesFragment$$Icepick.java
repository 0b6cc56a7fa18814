/*
 * Saves and restores the fragment's @State fields in a Bundle, each under its field name behind
 * the helper's class-name prefix, so that group, task, current user and refresh flag survive
 * recreation.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TaskAssigneesFragment$$Icepick<T extends TaskAssigneesFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.dalvivel.android.component.tasks.assignees.TaskAssigneesFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the fields keep their argument or default values.
    if (state == null) return;
    target.mGroupId = helper.getInt(state, "mGroupId");
    // mTaskId is an Integer and goes through the boxed accessors; null marks a task known only by
    // name, which loadData relies on.
    target.mTaskId = helper.getBoxedInt(state, "mTaskId");
    target.mTaskName = helper.getString(state, "mTaskName");
    target.mCurrentUserId = helper.getInt(state, "mCurrentUserId");
    target.mCacheRefreshed = helper.getBoolean(state, "mCacheRefreshed");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putInt(state, "mGroupId", target.mGroupId);
    helper.putBoxedInt(state, "mTaskId", target.mTaskId);
    helper.putString(state, "mTaskName", target.mTaskName);
    helper.putInt(state, "mCurrentUserId", target.mCurrentUserId);
    helper.putBoolean(state, "mCacheRefreshed", target.mCacheRefreshed);
  }
}
