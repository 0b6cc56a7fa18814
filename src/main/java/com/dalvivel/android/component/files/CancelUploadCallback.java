package com.dalvivel.android.component.files;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog callback that asks the fragment to cancel the upload when fired.
 */
final class CancelUploadCallback implements MaterialDialog.SingleButtonCallback {
    private final FilesFragment fragment;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction which) {
        // Fires for whichever button it is registered on; which is not checked.
        fragment.cancelUpload();
    }

    CancelUploadCallback(FilesFragment fragment) {
        this.fragment = fragment;
    }
}
