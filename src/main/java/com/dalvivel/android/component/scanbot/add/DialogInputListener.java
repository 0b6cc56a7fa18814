package com.dalvivel.android.component.scanbot.add;

import com.afollestad.materialdialogs.f.f_2;

/**
 * Passes the dialog's typed text and the stored tag to sendWithEntityName; its return value is
 * passed straight back to the dialog.
 */
final class DialogInputListener implements f_2 {
    private final ScanBotAddActivity activity;
    private final String tag;

    DialogInputListener(ScanBotAddActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public boolean a(int which, CharSequence input) {
        return activity.sendWithEntityName(tag, input);
    }
}
