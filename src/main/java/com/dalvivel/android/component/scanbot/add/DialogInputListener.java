/*
 * Passes a single-choice dialog selection to the activity's sendWithEntityName together with the
 * tag fixed at construction. The selected item's text goes in as input, the item index and view
 * are ignored, and the activity's boolean becomes the callback's return value.
 */
package com.dalvivel.android.component.scanbot.add;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class DialogInputListener implements MaterialDialog.ListCallbackSingleChoice {
    private final ScanBotAddActivity activity;
    private final String tag;

    DialogInputListener(ScanBotAddActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence input) {
        return activity.sendWithEntityName(tag, input);
    }
}
