package com.dalvivel.android.component.files;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Input callback that forwards the typed text to the fragment's createFolder.
 */
final class DirectoryNameCallback implements MaterialDialog.InputCallback {
    private final FilesFragment fragment;

    @Override
    public final void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
        fragment.createFolder(charSequence);
    }

    DirectoryNameCallback(FilesFragment fragment) {
        this.fragment = fragment;
    }
}
