/*
 * Binds the grouped row's single message text view for ButterKnife. The constructor keeps the
 * holder and looks up R.id.message in the source view. If the id is absent, findViewById gives
 * null and the field is set to null rather than failing here. unbind nulls the field and the
 * stored holder.
 */
package com.dalvivel.android.component.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class GroupChatAdapter$ChatMessageAdditionViewHolder_ViewBinding implements Unbinder {
  private GroupChatAdapter.ChatMessageAdditionViewHolder target;

  public GroupChatAdapter$ChatMessageAdditionViewHolder_ViewBinding(GroupChatAdapter.ChatMessageAdditionViewHolder target,
      View source) {
    this.target = target;

    target.mMessage = (TextView) source.findViewById(R.id.message);
  }

  @Override
  public void unbind() {
    GroupChatAdapter.ChatMessageAdditionViewHolder target = this.target;
    // Clearing target first makes unbind single-use: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
  }
}
