package com.dalvivel.android.component.notes.edit;

import com.afollestad.materialdialogs.f;

/**
 * Dialog positive action: saves the note and closes the editor.
 */
final class SaveDialogCallback implements f.i {

    private final EditNoteActivity activity;

    @Override
    public final void a(f dialog) {
        activity.saveAndFinish();
    }

    SaveDialogCallback(EditNoteActivity activity) {
        this.activity = activity;
    }
}
