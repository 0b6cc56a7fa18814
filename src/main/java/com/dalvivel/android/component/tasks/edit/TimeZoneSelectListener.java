package com.dalvivel.android.component.tasks.edit;

import android.support.v4.g.j;

import java.util.List;
import java.util.TimeZone;

final class TimeZoneSelectListener implements com.afollestad.materialdialogs.f.f_2 {
    @Override
    public final boolean a(int which, CharSequence text) {
        final EditTaskFragment fragment_ = fragment;
        // The index matches the dialog's item order, which follows the list built in
        // showTimeZonePicker.
        final j<TimeZone, String> entry = (j<TimeZone, String>) timeZones.get(which);
        fragment_.mTimeZone = entry.a;
        // Redraws the time zone and the due date, which is shown in that zone.
        fragment_.refreshViews();
        return true;
    }

    private final EditTaskFragment fragment;

    private final List timeZones;

    TimeZoneSelectListener(EditTaskFragment fragment, List timeZones) {
        this.fragment = fragment;
        this.timeZones = timeZones;
    }
}
