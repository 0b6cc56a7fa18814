/*
 * Positive-button handler of the save-or-discard dialog. It calls setResultAndFinish with no title
 * check, since onBackPressed only shows this dialog when the title is non-empty.
 */
package com.dalvivel.android.component.discussions.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class SaveDialogListener implements MaterialDialog.SingleButtonCallback {

    private final EditDiscussionActivity activity;

    SaveDialogListener(EditDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        activity.setResultAndFinish();
    }
}
