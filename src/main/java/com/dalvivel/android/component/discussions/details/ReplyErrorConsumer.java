package com.dalvivel.android.component.discussions.details;

import io.c.e.f;

/**
 * Error callback for posting a reply. It hides progress and forwards the error to the view.
 */
final class ReplyErrorConsumer implements f<Throwable> {

    private final DiscussionDetailsPresenter presenter;

    ReplyErrorConsumer(final DiscussionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Throwable t) {
        // Skipped when no view is attached, so a late error cannot reach a detached view.
        if (presenter.h()) {
            presenter.g().hidePostingProgress();
            presenter.g().b(t, true);
        }
    }
}
