/*
 * Writes EditEventActivity's @State fields into a saved-state Bundle and reads them back when the
 * activity is recreated. save and restore go through the shared helper H with the same key names,
 * so a field added to one must be added to the other under the same key.
 */
package com.dalvivel.android.component.events.edit;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Event;

import icepick.Bundler;
import icepick.Injector;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditEventActivity$$Icepick<T extends EditEventActivity> extends Injector.Object<T> {
  /**
   * mEvent is the only field stored through a bundler, matching its ParcelBundler annotation; the
   * other fields use the Bundle's own types.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  static {
    BUNDLERS.put("mEvent", new ParcelBundler<Event>());
  }
  /**
   * The helper prefixes each key with this class name, keeping these entries apart from others in
   * the same Bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.events.edit.EditEventActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means a fresh start, so onCreate fills the fields.
    if (state == null) return;
    target.mEvent = H.getWithBundler(state, "mEvent");
    target.mTitle = H.getString(state, "mTitle");
    target.mDescription = H.getString(state, "mDescription");
    target.mLocation = H.getString(state, "mLocation");
    target.mAllDay = H.getBoolean(state, "mAllDay");
    // Calendars are stored as Serializable and must be cast back; a missing key gives null, the
    // same as an unset reminder.
    target.mStartDate = (Calendar) H.getSerializable(state, "mStartDate");
    target.mEndDate = (Calendar) H.getSerializable(state, "mEndDate");
    target.mRemindDate = (Calendar) H.getSerializable(state, "mRemindDate");
    target.mRecurrenceRule = H.getString(state, "mRecurrenceRule");
    // The superclass fields are restored after this class's own, the reverse of save, where they
    // are written first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mEvent", target.mEvent);
    H.putString(state, "mTitle", target.mTitle);
    H.putString(state, "mDescription", target.mDescription);
    H.putString(state, "mLocation", target.mLocation);
    H.putBoolean(state, "mAllDay", target.mAllDay);
    H.putSerializable(state, "mStartDate", target.mStartDate);
    H.putSerializable(state, "mEndDate", target.mEndDate);
    H.putSerializable(state, "mRemindDate", target.mRemindDate);
    H.putString(state, "mRecurrenceRule", target.mRecurrenceRule);
  }
}
