/*
 * Closes the note editor when the discard button of the back-press dialog is tapped, finishing the
 * activity without saving the edits or setting any result.
 */
package com.dalvivel.android.component.notes.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DiscardDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final EditNoteActivity activity;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }

    DiscardDialogCallback(EditNoteActivity activity) {
        this.activity = activity;
    }
}
