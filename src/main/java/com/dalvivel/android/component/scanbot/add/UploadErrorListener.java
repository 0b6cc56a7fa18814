/*
 * Handles an upload failure by hiding progress and passing the throwable to showError when a view
 * is attached. With no view attached, the error is dropped without any feedback.
 */
package com.dalvivel.android.component.scanbot.add;

import io.reactivex.functions.Consumer;

final class UploadErrorListener implements Consumer<Throwable> {
    private final ScanBotAddPresenter presenter;

    UploadErrorListener(ScanBotAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        if (presenter.isViewAttached()) {
            presenter.getView().hideProgress();
            presenter.getView().showError(throwable);
        }
    }

}
