/*
 * Runs the editor's save-and-finish path when the save button of the back-press dialog is tapped,
 * so the edited note is returned to the caller.
 */
package com.dalvivel.android.component.notes.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class SaveDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final EditNoteActivity activity;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        activity.saveAndFinish();
    }

    SaveDialogCallback(EditNoteActivity activity) {
        this.activity = activity;
    }
}
