package com.dalvivel.android.component.notes.edit;

import com.afollestad.materialdialogs.f;

/**
 * Dialog negative action: closes the editor without setting a result, so edits are lost.
 */
final class DiscardDialogCallback implements f.i {

    private final EditNoteActivity activity;

    @Override
    public final void a(f dialog) {
        activity.finish();
    }

    DiscardDialogCallback(EditNoteActivity activity) {
        this.activity = activity;
    }
}
