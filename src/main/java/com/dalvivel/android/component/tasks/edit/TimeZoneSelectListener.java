/*
 * Applies a pick from the time zone dialog to EditTaskFragment. The chosen index looks up the
 * matching entry in the list the dialog was built from, then the listener sets the fragment's
 * mTimeZone and redraws the form.
 */
package com.dalvivel.android.component.tasks.edit;

import androidx.core.util.Pair;

import java.util.List;
import java.util.TimeZone;

final class TimeZoneSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    @Override
    public final boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, android.view.View itemView, int which, CharSequence text) {
        // which indexes timeZones directly, so the list must be in the same order as the dialog's
        // items. Returning true accepts the choice.
        final Pair<TimeZone, String> entry = (Pair<TimeZone, String>) timeZones.get(which);
        fragment.mTimeZone = entry.first;
        // refreshViews rewrites every view from the fields, which is why showTimeZonePicker reads
        // the views before opening the dialog. The due date text is redrawn in the new zone.
        fragment.refreshViews();
        return true;
    }

    private final EditTaskFragment fragment;

    private final List timeZones;

    TimeZoneSelectListener(EditTaskFragment fragment, List timeZones) {
        this.fragment = fragment;
        this.timeZones = timeZones;
    }
}
