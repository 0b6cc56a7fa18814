/*
 * Hides the loading indicator for each emitted value while the view is attached, ignoring the
 * value itself.
 */
package com.dalvivel.android.component.files;

final class LoadingFinishedConsumer implements io.reactivex.functions.Consumer<Object> {

    private final FilesPresenter presenter;

    LoadingFinishedConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading();
        }
    }
}
