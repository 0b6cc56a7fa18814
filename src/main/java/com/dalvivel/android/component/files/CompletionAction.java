package com.dalvivel.android.component.files;

/**
 * Hides the loading indicator on completion, if the view is attached.
 */
final class CompletionAction implements io.c.e.a_2 {

    private final FilesPresenter presenter;

    CompletionAction(FilesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
        if (presenter.h()) {
            presenter.g().hideLoading();
        }
    }
}
