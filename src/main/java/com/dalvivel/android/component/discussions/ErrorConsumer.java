package com.dalvivel.android.component.discussions;

/**
 * Passes a failure to the view only while it is attached.
 */
final class ErrorConsumer implements io.c.e.f
{
    private final DiscussionsPresenter presenter;

    ErrorConsumer(DiscussionsPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void a(Object error)
    {
        DiscussionsPresenter presenter = this.presenter;
        Throwable throwable = (Throwable) error;
        if (presenter.h()) {
            // The flag passed here is always true.
            presenter.g().b(throwable, true);
        }
    }

}
