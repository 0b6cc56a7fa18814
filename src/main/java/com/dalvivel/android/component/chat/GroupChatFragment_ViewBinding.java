/*
 * Binds GroupChatFragment's views. The constructor looks up the message list and input by id, sets
 * a debouncing click listener on the send button that calls onSendMessageClicked, and loads the
 * connecting-status text. unbind reverses this once, clearing the view fields and the send
 * listener so they no longer reach the fragment; a second call throws.
 */
package com.dalvivel.android.component.chat;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class GroupChatFragment_ViewBinding implements Unbinder {
	private GroupChatFragment target;

  private View viewSendMessage;

  public GroupChatFragment_ViewBinding(final GroupChatFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
    // A layout without that id leaves mMessage null.
    target.mMessage = (EditText) source.findViewById(R.id.message);
    view = source.findViewById(R.id.send_message);
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageClicked();
      }
    });
    target.mChatStatusConnecting = source.getContext().getResources()
        .getString(R.string.chat_status_connecting);
  }

  @Override
  public void unbind() {
    GroupChatFragment target = this.target;
    // A null target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMessage = null;

    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
  }
}
