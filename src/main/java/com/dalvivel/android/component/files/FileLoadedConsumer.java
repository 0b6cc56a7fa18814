package com.dalvivel.android.component.files;

import com.dalvivel.android.model.File;

/**
 * Shows the options for the loaded file, then calls d(true).
 */
final class FileLoadedConsumer implements io.c.e.f<File> {

    private final FilesPresenter presenter;

    FileLoadedConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(File result) {
        if (presenter.h()) {
            presenter.g().showFileOptions(result);
            presenter.g().d(true);
        }
    }
}
