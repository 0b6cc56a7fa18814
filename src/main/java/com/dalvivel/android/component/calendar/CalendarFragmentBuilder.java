/*
 * Builds a CalendarFragment with its required group id stored as the argument "groupId".
 * injectArguments reads that argument back into mGroupId. It throws unless the fragment's
 * arguments hold that key.
 */
package com.dalvivel.android.component.calendar;

import android.os.Bundle;

public final class CalendarFragmentBuilder {
  public final Bundle mArguments;

  public CalendarFragmentBuilder(int groupId) {
    mArguments = new Bundle();
    mArguments.putInt("groupId", groupId);
  }

  public CalendarFragment build() {
    CalendarFragment fragment = new CalendarFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Throws if the fragment wasn't created through build() or the group id is missing.
   */
  public static final void injectArguments(CalendarFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException(
          "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("groupId")) {
      throw new IllegalStateException("required argument groupId is not set");
    }
    // The key must match the one written in the constructor.
    fragment.mGroupId = args.getInt("groupId");
  }
}
