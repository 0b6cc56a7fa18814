package com.dalvivel.android.component.discussions.details;

/**
 * Completion callback for posting a reply.
 */
final class ReplyFinishedAction implements io.reactivex.functions.Action {

    private final DiscussionDetailsPresenter presenter;

    ReplyFinishedAction(final DiscussionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Touches the view only while the presenter reports one attached.
        if (presenter.isViewAttached()) {
            presenter.getView().hidePostingProgress();
            presenter.getView().clearReplyInput();
            // Forced, so the cached copy of the discussion does not hide the new reply.
            presenter.getView().loadData(true);
        }
    }
}
