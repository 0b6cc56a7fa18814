/*
 * RxJava completion action that hides the files view's loading indicator, but only while the
 * presenter still has a view attached.
 */
package com.dalvivel.android.component.files;

final class CompletionAction implements io.reactivex.functions.Action {

    private final FilesPresenter presenter;

    CompletionAction(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading();
        }
    }
}
