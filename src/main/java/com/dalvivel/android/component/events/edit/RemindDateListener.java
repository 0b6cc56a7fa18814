/*
 * Turns the row picked in the reminder dialog into the activity's mRemindDate and then redraws the
 * screen. Rows 0 to 5 are fixed choices derived from mStartDate. Any other row opens a date picker
 * that reports back to the activity itself.
 */
package com.dalvivel.android.component.events.edit;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

final class RemindDateListener implements MaterialDialog.ListCallbackSingleChoice {

    private final EditEventActivity activity;

    RemindDateListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Row 0 clears the reminder. Rows 1 to 5 build a new Calendar from the start time's
        // millis, so the reminder never shares the mStartDate instance, and then subtract an
        // offset. For a 14:00 start, row 3 gives 13:30 and row 5 gives 14:00 on the previous day.
        switch (which) {
            case 0:
                activity.mRemindDate = null;
                break;
            case 1:
                activity.mRemindDate = Calendar.getInstance();
                activity.mRemindDate.setTimeInMillis(activity.mStartDate.getTimeInMillis());
                break;
            case 2:
                activity.mRemindDate = Calendar.getInstance();
                activity.mRemindDate.setTimeInMillis(activity.mStartDate.getTimeInMillis());
                activity.mRemindDate.add(Calendar.MINUTE, -10);
                break;
            case 3:
                activity.mRemindDate = Calendar.getInstance();
                activity.mRemindDate.setTimeInMillis(activity.mStartDate.getTimeInMillis());
                activity.mRemindDate.add(Calendar.MINUTE, -30);
                break;
            case 4:
                activity.mRemindDate = Calendar.getInstance();
                activity.mRemindDate.setTimeInMillis(activity.mStartDate.getTimeInMillis());
                activity.mRemindDate.add(Calendar.HOUR_OF_DAY, -1);
                break;
            case 5:
                activity.mRemindDate = Calendar.getInstance();
                activity.mRemindDate.setTimeInMillis(activity.mStartDate.getTimeInMillis());
                activity.mRemindDate.add(Calendar.DATE, -1);
                break;
            default:
                // readViews runs first so that values typed into the form reach the fields before
                // mRemindDate seeds the picker. With no reminder set, the picker opens on the
                // current date. This branch returns before refreshViews.
                activity.readViews();
                Calendar initialDate = activity.mRemindDate != null ?
                        activity.mRemindDate :
                        Calendar.getInstance();
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        activity,
                        initialDate.get(Calendar.YEAR),
                        initialDate.get(Calendar.MONTH),
                        initialDate.get(Calendar.DAY_OF_MONTH))
                        .show(activity.getFragmentManager(), EditEventActivity.TAG_REMIND_DATE);
                return true;
        }
        activity.refreshViews();
        return true;
    }
}
