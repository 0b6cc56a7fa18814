/*
 * Fills the full chat row holder's views: sender name, avatar, message text, time and phone
 * indicator. Each view is found by its R.id in the source view and cast to TextView or ImageView.
 * A missing id leaves that field null instead of failing here. unbind nulls every field and the
 * stored holder, so the views are no longer held through the holder.
 */
package com.dalvivel.android.component.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

/**
 * Assigns the five full-row views from the source view by id.
 */
public class GroupChatAdapter$ChatMessageViewHolder_ViewBinding implements Unbinder {
  private GroupChatAdapter.ChatMessageViewHolder target;

  public GroupChatAdapter$ChatMessageViewHolder_ViewBinding(GroupChatAdapter.ChatMessageViewHolder target, View source) {
    this.target = target;

    target.mSourceName = (TextView) source.findViewById(R.id.source_name);
    target.mSourceAvatar = (ImageView) source.findViewById(R.id.source_avatar);
    target.mMessage = (TextView) source.findViewById(R.id.message);
    target.mTime = (TextView) source.findViewById(R.id.time);
    target.mPhoneIndicator = (ImageView) source.findViewById(R.id.phone_indicator);
  }

  @Override
  public void unbind() {
    GroupChatAdapter.ChatMessageViewHolder target = this.target;
    // After the first unbind the target is null, so any later call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSourceName = null;
    target.mSourceAvatar = null;
    target.mMessage = null;
    target.mTime = null;
    target.mPhoneIndicator = null;
  }
}
