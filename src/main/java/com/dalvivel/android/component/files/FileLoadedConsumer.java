package com.dalvivel.android.component.files;

import com.dalvivel.android.model.File;

/**
 * Shows the options for the loaded file, then calls d(true).
 */
final class FileLoadedConsumer implements io.reactivex.functions.Consumer<File> {

    private final FilesPresenter presenter;

    FileLoadedConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(File result) {
        if (presenter.isViewAttached()) {
            presenter.getView().showFileOptions(result);
            presenter.getView().loadData(true);
        }
    }
}
