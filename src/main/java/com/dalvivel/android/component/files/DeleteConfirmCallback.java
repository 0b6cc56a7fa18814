package com.dalvivel.android.component.files;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.model.File;

/**
 * Dialog callback bound to one file, which it passes to the fragment's deleteFile when fired.
 */
final class DeleteConfirmCallback implements MaterialDialog.SingleButtonCallback {
    private final FilesFragment fragment;
    private final File file;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction which) {
        fragment.deleteFile(file);
    }

    DeleteConfirmCallback(FilesFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }
}
