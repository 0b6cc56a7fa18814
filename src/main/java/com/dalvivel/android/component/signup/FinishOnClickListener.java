/*
 * Closes the sign up screen when any action of the success dialog is pressed.
 */
package com.dalvivel.android.component.signup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Finishes {@link SignUpActivity} on click.
 */
final class FinishOnClickListener implements MaterialDialog.SingleButtonCallback {
    private final SignUpActivity activity;

    /**
     * The clicked dialog and action are ignored, so every click finishes the activity.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }

    FinishOnClickListener(SignUpActivity activity) {
        this.activity = activity;
    }
}
