package com.dalvivel.android.component.files;

import com.dalvivel.android.model.File;

/**
 * Reports the uploaded file to the view, then reloads the list.
 */
final class FileLoadedConsumer implements io.reactivex.functions.Consumer<File> {

    private final FilesPresenter presenter;

    FileLoadedConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(File result) {
        if (presenter.isViewAttached()) {
            presenter.getView().onFileAdded(result);
            presenter.getView().loadData(true);
        }
    }
}
