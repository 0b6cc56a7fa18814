package com.dalvivel.android.component.scanbot.add;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.f.i;

/**
 * Finishes the whole activity whenever the dialog is dismissed, so the screen cannot outlive its
 * dialog.
 */
final class DialogDismissListener implements i {
    private final ScanBotAddActivity activity;

    DialogDismissListener(ScanBotAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f dialog) {
        activity.finish();
    }
}
