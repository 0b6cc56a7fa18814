/*
 * Enables the dialog's positive button only while the trimmed input passes
 * FilesPresenter.isValidName, checking each input the dialog delivers.
 */
package com.dalvivel.android.component.files;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class NameInputValidator implements MaterialDialog.InputCallback {
    private final FilesFragment fragment;

    @Override
    public final void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
        // Whitespace is trimmed before validation, so the rule applies to the same trimmed form
        // the presenter uses.
        boolean valid = FilesPresenter.isValidName(charSequence.toString().trim());
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(valid);
    }

    NameInputValidator(FilesFragment fragment) {
        this.fragment = fragment;
    }
}
