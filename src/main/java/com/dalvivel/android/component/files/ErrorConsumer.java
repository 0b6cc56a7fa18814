/*
 * Reports each stream error to the files view through showError with the flag true, and does
 * nothing once the view is detached.
 */
package com.dalvivel.android.component.files;

final class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    private final FilesPresenter presenter;

    ErrorConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        if (presenter.isViewAttached()) {
            presenter.getView().showError(error, true);
        }
    }
}
