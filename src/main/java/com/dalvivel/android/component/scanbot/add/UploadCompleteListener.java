/*
 * Completes the upload by hiding progress and then showing success, but only while a view is
 * attached. After the view detaches nothing runs, so no view method is called once the screen is
 * gone.
 */
package com.dalvivel.android.component.scanbot.add;

import io.reactivex.functions.Action;

final class UploadCompleteListener implements Action {
    private final ScanBotAddPresenter presenter;

    UploadCompleteListener(ScanBotAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().hideProgress();
            presenter.getView().showSuccess();
        }
    }
}
