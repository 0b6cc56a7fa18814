/*
 * Reports a failed discussion creation to the view through showError, with pull-to-refresh set,
 * but only while a view is attached.
 */
package com.dalvivel.android.component.discussions;

final class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable>
{
    private final DiscussionsPresenter presenter;

    ErrorConsumer(DiscussionsPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error)
    {
        if (presenter.isViewAttached()) {
            presenter.getView().showError(error, true);
        }
    }

}
