/*
 * Forwards each percentage value to the view's showProgress while the view is attached.
 */
package com.dalvivel.android.component.files;

final class ProgressConsumer implements io.reactivex.functions.Consumer<Integer> {

    private final FilesPresenter presenter;

    ProgressConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Integer percent) {
        if (presenter.isViewAttached()) {
            presenter.getView().showProgress(percent);
        }
    }
}
