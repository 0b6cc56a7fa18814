/*
 * Negative-button handler of the save-or-discard dialog. It finishes the activity without setting
 * any result, so the typed title and details are dropped.
 */
package com.dalvivel.android.component.discussions.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DiscardDialogListener implements MaterialDialog.SingleButtonCallback {

    private final EditDiscussionActivity activity;

    DiscardDialogListener(EditDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }
}
