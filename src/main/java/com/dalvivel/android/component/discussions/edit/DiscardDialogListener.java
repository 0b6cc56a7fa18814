package com.dalvivel.android.component.discussions.edit;

import com.afollestad.materialdialogs.f;

/**
 * Discard button of the back-press dialog. It closes the screen without setting a result.
 */
final class DiscardDialogListener implements f.i {

    private final EditDiscussionActivity activity;

    DiscardDialogListener(EditDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(f dialog) {
        activity.finish();
    }
}
