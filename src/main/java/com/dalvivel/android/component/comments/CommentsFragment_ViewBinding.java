/*
 * Connects CommentsFragment's view fields and two click handlers to views found by id in the
 * fragment's layout, and undoes all of it in unbind. The send and cancel views are kept here so
 * that their listeners can be removed later; the cancel view has no field on the fragment.
 */
package com.dalvivel.android.component.comments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  private View sendMessageView;

  private View cancelReplyView;

  @UiThread
  public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
    target.mMessageInput = (EditText) source.findViewById(R.id.message);
    view = source.findViewById(R.id.send_message);
    // The send view is stored on the fragment, which disables and re-enables it, and also here for
    // unbind.
    target.mSendMessageButton = view;
    sendMessageView = view;
    // The debouncing listener filters rapid repeated taps before calling the fragment, in addition
    // to the fragment disabling the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessageClicked();
      }
    });
    target.mReplyToLayout = source.findViewById(R.id.reply_to_layout);
    target.mReplyText = (TextView) source.findViewById(R.id.reply_to_text);
    view = source.findViewById(R.id.cancel_reply_button);
    // Kept only here; the fragment reaches this button only through the cancelReply callback.
    cancelReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMessageInput = null;
    target.mSendMessageButton = null;
    target.mReplyToLayout = null;
    target.mReplyText = null;

    // Removing the listeners stops the views from holding on to the fragment through the anonymous
    // listener classes.
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    cancelReplyView.setOnClickListener(null);
    cancelReplyView = null;
  }
}
