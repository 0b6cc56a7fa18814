package com.dalvivel.android.component.discussions;

import com.dalvivel.android.model.Discussion;

import java.util.List;

/**
 * The list it holds is the discussions of the current page set.
 */
public interface DiscussionsView extends com.hannesdorfmann.mosby3.mvp.a.c_2<List<Discussion>>
{
    /**
     * Set from the hasMore flag of the last page.
     */
    void setEndReached(boolean endReached);

    void showDiscussion(Discussion discussion);
}
