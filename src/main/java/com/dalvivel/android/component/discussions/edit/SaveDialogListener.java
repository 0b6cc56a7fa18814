package com.dalvivel.android.component.discussions.edit;

import com.afollestad.materialdialogs.f;

/**
 * Save button of the back-press dialog. It returns the current inputs and closes the screen.
 */
final class SaveDialogListener implements f.i {

    private final EditDiscussionActivity activity;

    SaveDialogListener(EditDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(f dialog) {
        activity.setResultAndFinish();
    }
}
