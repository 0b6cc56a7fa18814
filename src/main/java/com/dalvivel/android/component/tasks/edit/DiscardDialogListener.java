/*
 * Negative-button callback of the save-or-discard dialog: it finishes the edit activity without
 * setting a result, so the typed changes are dropped.
 */
package com.dalvivel.android.component.tasks.edit;

final class DiscardDialogListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        activity.finish();
    }

    private final EditTaskActivity activity;

    DiscardDialogListener(EditTaskActivity activity) {
        this.activity = activity;
    }
}
