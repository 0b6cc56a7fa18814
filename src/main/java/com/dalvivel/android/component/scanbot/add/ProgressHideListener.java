/*
 * Consumes an error only by hiding the presenter's progress indicator and discarding the
 * throwable, without first checking that a view is attached.
 */
package com.dalvivel.android.component.scanbot.add;

import io.reactivex.functions.Consumer;

final class ProgressHideListener implements Consumer<Throwable> {
    private final ScanBotAddPresenter presenter;

    ProgressHideListener(ScanBotAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        presenter.getView().hideProgress();
    }
}
