/*
 * Positive-button callback of the save-or-discard dialog. It runs the fragment's save path, which
 * keeps the activity open when the title is empty.
 */
package com.dalvivel.android.component.tasks.edit;

final class SaveDialogConfirmListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        activity.fragment.finishWithResult();
    }

    private final EditTaskActivity activity;

    SaveDialogConfirmListener(EditTaskActivity activity) {
        this.activity = activity;
    }
}
