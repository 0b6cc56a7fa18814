package com.dalvivel.android.component.files;

import com.dalvivel.android.model.File;

import io.reactivex.observers.DisposableObserver;

/**
 * Reports each finished download of the file and shows errors, but only while the
 * presenter's view is attached. Completion does nothing.
 */
final class DownloadObserver extends DisposableObserver {
    final FilesPresenter presenter;
    final File file;

    DownloadObserver(FilesPresenter presenter, File file) {
        this.presenter = presenter;
        this.file = file;
    }

    /**
     * Runs once per emitted item; the emitted value is not used, only the file is reported.
     */
    @Override
    public void onNext(Object uri) {
        // Without an attached view the result is dropped, not kept for later.
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().onFileDownloaded(this.file);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().showError(e, true);
        }
    }

    @Override
    public void onComplete() {
    }
}
