package com.dalvivel.android.component.files;

/**
 * Hides the loading indicator when a value arrives, if the view is attached.
 */
final class LoadingFinishedConsumer implements io.c.e.f<Object> {

    private final FilesPresenter presenter;

    LoadingFinishedConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Object value) {
        if (presenter.h()) {
            presenter.g().hideLoading();
        }
    }
}
