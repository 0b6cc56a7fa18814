/*
 * Click handler for an ordinary file row. It forwards the row's File to the adapter's listener
 * through onFileSelected.
 */
package com.dalvivel.android.component.files;

import android.view.View;

import com.dalvivel.android.model.File;

final class FileClickListener implements View.OnClickListener {

    private final FilesAdapter adapter;
    private final File file;

    FileClickListener(FilesAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onFileSelected(file);
    }
}
