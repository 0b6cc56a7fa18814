/*
 * Takes the rule string chosen in the recurrence picker, stores it in the activity's
 * mRecurrenceRule, and only then calls refreshViews, so the redrawn views show the new rule.
 */
package com.dalvivel.android.component.events.edit;

import com.dalvivel.android.widget.CustomRecurrencePickerDialog;

final class RecurrenceRuleListener implements CustomRecurrencePickerDialog.OnRecurrenceSetListener {

    private final EditEventActivity activity;

    RecurrenceRuleListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecurrenceSet(String rule) {
        activity.mRecurrenceRule = rule;
        activity.refreshViews();
    }
}
