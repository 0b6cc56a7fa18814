/*
 * Saves and restores the form state of EditTaskFragment in a Bundle. Title, details, status
 * position, due date and time zone go in as plain values, and the task and group go through
 * ParcelBundler. hideSaveButton and resultCallback are not written, so they are not recovered from
 * this bundle.
 */
package com.dalvivel.android.component.tasks.edit;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class EditTaskFragment$$Icepick<T extends EditTaskFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("mTask", new ParcelBundler<>());
    BUNDLERS.put("mGroup", new ParcelBundler<>());
    H = new Injector.Helper("com.dalvivel.android.component.tasks.edit.EditTaskFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A null bundle returns at once, so a first creation keeps the values set from the arguments
    // or from defaults.
    if (state == null) {
      return;
    }
    target.mTitle = H.getString(state, "mTitle");
    target.mDetails = H.getString(state, "mDetails");
    target.mStatus = H.getInt(state, "mStatus");
    target.mDate = H.getLong(state, "mDate");
    target.mTimeZone = (TimeZone) H.getSerializable(state, "mTimeZone");
    target.mTask = H.getWithBundler(state, "mTask");
    target.mGroup = H.getWithBundler(state, "mGroup");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mTitle", target.mTitle);
    H.putString(state, "mDetails", target.mDetails);
    H.putInt(state, "mStatus", target.mStatus);
    // mDate is written even when it is 0, which the fragment reads as no due date.
    H.putLong(state, "mDate", target.mDate);
    H.putSerializable(state, "mTimeZone", target.mTimeZone);
    H.putWithBundler(state, "mTask", target.mTask);
    H.putWithBundler(state, "mGroup", target.mGroup);
  }
}
