/*
 * Finishes ScanBotAddActivity when a dialog button bound to this callback is pressed; the dialog
 * and the button that was pressed are ignored.
 */
package com.dalvivel.android.component.scanbot.add;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DialogDismissListener implements MaterialDialog.SingleButtonCallback {
    private final ScanBotAddActivity activity;

    DialogDismissListener(ScanBotAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }
}
