package com.dalvivel.android.component.discussions;

import com.dalvivel.android.model.Discussion;

/**
 * Handles the newly created discussion returned by the server.
 */
final class DiscussionConsumer implements io.reactivex.functions.Consumer<Object>
{
    private final DiscussionsPresenter presenter;

    DiscussionConsumer(DiscussionsPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result)
    {
        Discussion discussion = (Discussion) result;
        // Skipped when no view is attached, so a result that arrives late is dropped.
        if (presenter.isViewAttached()) {
            presenter.getView().onDiscussionCreated(discussion);
            // Reloads with pull-to-refresh set after the view is told of the new discussion.
            presenter.getView().loadData(true);
        }
    }

}
