/*
 * Binds a comment row's views to the holder's fields by looking them up by id, and clears the
 * fields again on unbind. The instance remembers its holder so that unbind can run only once.
 */
package com.dalvivel.android.component.comments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class CommentsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentViewHolder target;

  @UiThread
  public CommentsAdapter$CommentViewHolder_ViewBinding(CommentsAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    target.mAvatar = (ImageView) source.findViewById(R.id.avatar);
    target.mUsername = (TextView) source.findViewById(R.id.username);
    target.mDate = (TextView) source.findViewById(R.id.date);
    target.mComment = (TextView) source.findViewById(R.id.comment);
    // findViewById returns null when the inflated layout has no view with this id. The holder
    // marks the field nullable, and the adapter checks it before attaching a listener.
    target.mReplyButton = (ImageButton) source.findViewById(R.id.reply_button);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUsername = null;
    target.mDate = null;
    target.mComment = null;
    target.mReplyButton = null;
  }
}
