package com.dalvivel.android.component.discussions.details;

/**
 * Completion callback for posting a reply.
 */
final class ReplyFinishedAction implements io.c.e.a_2 {

    private final DiscussionDetailsPresenter presenter;

    ReplyFinishedAction(final DiscussionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a() {
        // Touches the view only while the presenter reports one attached.
        if (presenter.h()) {
            presenter.g().hidePostingProgress();
            presenter.g().d(false);
        }
    }
}
