package com.dalvivel.android.component.discussions.details;

import com.dalvivel.android.model.Discussion;

/**
 * Interface defining a view for displaying discussion details.
 */
public interface DiscussionDetailsView extends com.hannesdorfmann.mosby3.mvp.a.c_2<Discussion> {

    /**
     * Called when a reply is posted to show a progress indicator.
     */
    void showPostingProgress();

    /**
     * Called when a reply is posted to hide a progress indicator.
     */
    void hidePostingProgress();

}
