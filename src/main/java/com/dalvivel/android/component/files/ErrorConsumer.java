package com.dalvivel.android.component.files;

/**
 * Passes any stream error to the view while it is attached.
 */
final class ErrorConsumer implements io.c.e.f<Throwable> {

    private final FilesPresenter presenter;

    ErrorConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Throwable error) {
        if (presenter.h()) {
            presenter.g().b(error, true);
        }
    }
}
