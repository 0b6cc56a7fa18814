/*
 * Error callback for posting a reply. If the view is still attached, it hides the posting progress
 * and passes the error to showError with the pullToRefresh flag set to true.
 */
package com.dalvivel.android.component.discussions.details;

import io.reactivex.functions.Consumer;

final class ReplyErrorConsumer implements Consumer<Throwable> {

    private final DiscussionDetailsPresenter presenter;

    ReplyErrorConsumer(final DiscussionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable t) {
        if (presenter.isViewAttached()) {
            presenter.getView().hidePostingProgress();
            presenter.getView().showError(t, true);
        }
    }
}
