/*
 * View that the discussions presenter and its consumers drive: it shows lists of discussions and
 * is told of each newly created one.
 */
package com.dalvivel.android.component.discussions;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.Discussion;

import java.util.List;

public interface DiscussionsView extends ContentView<List<Discussion>>, com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<List<Discussion>>
{
    void setError(boolean endReached);

    void onDiscussionCreated(Discussion discussion);
}
