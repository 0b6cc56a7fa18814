/*
 * A dialog button callback bound to the share dialog's root view, checkbox, text field and target
 * file. On click it passes all of them to the fragment's shareFile.
 */
package com.dalvivel.android.component.files;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.model.File;

final class ShareDialogCallback implements MaterialDialog.SingleButtonCallback {
    private final FilesFragment fragment;
    private final View view;
    private final CheckBox checkBox;
    private final EditText editText;
    private final File file;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction which) {
        // The widgets are passed rather than their values, so shareFile reads the inputs as they
        // are at the moment of the click.
        fragment.shareFile(view, checkBox, editText, file);
    }

    ShareDialogCallback(FilesFragment fragment, View view, CheckBox checkBox, EditText editText, File file) {
        this.fragment = fragment;
        this.view = view;
        this.checkBox = checkBox;
        this.editText = editText;
        this.file = file;
    }
}
