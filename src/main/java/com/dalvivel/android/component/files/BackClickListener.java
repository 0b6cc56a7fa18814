/*
 * Click handler for the row leading back to the parent directory. It passes that row's File to the
 * adapter's listener through onFileSelected, the same call used for ordinary files.
 */
package com.dalvivel.android.component.files;

import android.view.View;

import com.dalvivel.android.model.File;

final class BackClickListener implements View.OnClickListener {

    private final FilesAdapter adapter;
    private final File file;

    BackClickListener(FilesAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onFileSelected(file);
    }
}
