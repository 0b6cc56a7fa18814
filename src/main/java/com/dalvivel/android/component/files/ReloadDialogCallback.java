package com.dalvivel.android.component.files;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog callback that asks the fragment to refresh its cache when fired.
 */
final class ReloadDialogCallback implements MaterialDialog.i {
    private final FilesFragment fragment;

    @Override
    public final void a(MaterialDialog materialDialog) {
        FilesFragment fragment = this.fragment;
        fragment.refreshCache();
    }

    ReloadDialogCallback(FilesFragment fragment) {
        this.fragment = fragment;
    }
}
