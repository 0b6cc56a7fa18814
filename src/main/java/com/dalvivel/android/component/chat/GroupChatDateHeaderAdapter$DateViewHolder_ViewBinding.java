/*
 * Binds the date header holder's single text view, R.id.date, from the source view. unbind nulls
 * that field and the stored holder, and a second call throws because the holder is already null.
 */
package com.dalvivel.android.component.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public final class GroupChatDateHeaderAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private GroupChatDateHeaderAdapter.DateViewHolder target;

  public GroupChatDateHeaderAdapter$DateViewHolder_ViewBinding(GroupChatDateHeaderAdapter.DateViewHolder target,
      View source) {
    this.target = target;

    target.mDate = (TextView) source.findViewById(R.id.date);
  }

  @Override
  public final void unbind() {
    GroupChatDateHeaderAdapter.DateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
  }
}
