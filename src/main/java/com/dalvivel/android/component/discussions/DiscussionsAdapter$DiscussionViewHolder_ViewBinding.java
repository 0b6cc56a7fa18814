/*
 * Connects a discussion row holder's view fields to the views found by id in its row and clears
 * them again on unbind. The lookup runs once per holder in the constructor, and unbind may run
 * only once.
 */
package com.dalvivel.android.component.discussions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class DiscussionsAdapter$DiscussionViewHolder_ViewBinding implements Unbinder {
  private DiscussionsAdapter.DiscussionViewHolder target;

  public DiscussionsAdapter$DiscussionViewHolder_ViewBinding(
      DiscussionsAdapter.DiscussionViewHolder target, View source) {
    this.target = target;

    // Root and menu are plain View fields, so they need no cast.
    target.mRoot = source.findViewById(R.id.root);
    target.mTitle = (TextView) source.findViewById(R.id.title);
    target.mDescription = (TextView) source.findViewById(R.id.description);
    target.mRepliesCount = (TextView) source.findViewById(R.id.replies_count);
    target.mMenuButton = source.findViewById(R.id.menu);
  }

  @Override
  public void unbind() {
    DiscussionsAdapter.DiscussionViewHolder target = this.target;
    // A second unbind finds target null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mRepliesCount = null;
    target.mMenuButton = null;
  }
}
