/*
 * Click handler for a file row's menu button. It forwards the row's File to the adapter's listener
 * through onFileMenuClicked.
 */
package com.dalvivel.android.component.files;

import android.view.View;

import com.dalvivel.android.model.File;

final class FileMenuClickListener implements View.OnClickListener {

    private final FilesAdapter adapter;
    private final File file;

    FileMenuClickListener(FilesAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }


    @Override
    public void onClick(View v) {
        adapter.actionListener.onFileMenuClicked(file);
    }
}
