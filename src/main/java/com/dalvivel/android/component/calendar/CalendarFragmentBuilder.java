package com.dalvivel.android.component.calendar;

import android.os.Bundle;

/**
 * Builds the argument bundle that fills mGroupId.
 */
public final class CalendarFragmentBuilder {
  public final Bundle mArguments;

  public CalendarFragmentBuilder(int groupId) {
    mArguments = new Bundle();
    mArguments.putInt("groupId", groupId);
  }
}
