/*
 * Dialog button callback that closes the event editor: every button it is attached to calls
 * finish() on the EditEventActivity, and the which argument is ignored.
 */
package com.dalvivel.android.component.events.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class CancelClickListener implements MaterialDialog.SingleButtonCallback {

    private final EditEventActivity activity;

    CancelClickListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }
}
