package com.dalvivel.android.component.discussions.details;

import com.dalvivel.android.model.Discussion;

/**
 * Interface defining a view for displaying discussion details.
 */
public interface DiscussionDetailsView extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<Discussion> {

    /**
     * Called when a reply is posted to show a progress indicator.
     */
    void showPostingProgress();

    /**
     * Called when a reply is posted to hide a progress indicator.
     */
    void hidePostingProgress();

    /**
     * Called when a reply was posted, so its text is not left in the input.
     */
    void clearReplyInput();

}
