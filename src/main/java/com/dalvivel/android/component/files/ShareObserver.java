package com.dalvivel.android.component.files;

import com.dalvivel.android.model.File;

import io.reactivex.observers.DisposableObserver;

/**
 * Opens the share dialog for the file on each emitted item and shows errors, but only while the
 * presenter's view is attached. Completion does nothing.
 */
final class ShareObserver extends DisposableObserver {
    final FilesPresenter presenter;
    final File file;

    ShareObserver(FilesPresenter presenter, File file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void onNext(Object obj) {
        if (this.presenter.isViewAttached()) {
            ((FilesView)this.presenter.getView()).showShareDialog(this.file);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.presenter.isViewAttached()) {
            ((FilesView)this.presenter.getView()).showError(e, true);
        }
    }

    @Override
    public void onComplete() {
    }
}
