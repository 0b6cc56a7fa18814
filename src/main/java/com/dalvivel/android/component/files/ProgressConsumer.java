package com.dalvivel.android.component.files;

/**
 * Passes upload progress to the view while it is attached.
 */
final class ProgressConsumer implements io.c.e.f<Integer> {

    private final FilesPresenter presenter;

    ProgressConsumer(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Integer percent) {
        if (presenter.h()) {
            presenter.g().showProgress(percent);
        }
    }
}
