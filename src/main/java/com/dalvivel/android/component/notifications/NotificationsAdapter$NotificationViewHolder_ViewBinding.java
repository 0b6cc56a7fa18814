/*
 * Fills a notification row's holder with its root, message, date and avatar views. It also stores
 * the unread background color and four format strings, read from the row's context resources.
 * Unbind nulls only the four view references, leaving the color and strings set, and a second
 * unbind throws.
 */
package com.dalvivel.android.component.notifications;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class NotificationsAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.NotificationViewHolder target;

  public NotificationsAdapter$NotificationViewHolder_ViewBinding(NotificationsAdapter.NotificationViewHolder target,
      View source) {
    this.target = target;

    target.mRoot = source.findViewById(R.id.root);
    target.mMessage = (TextView) source.findViewById(R.id.message);
    target.mDate = (TextView) source.findViewById(R.id.date);
    target.mAvatar = (ImageView) source.findViewById(R.id.avatar);

    Context context = source.getContext();
    Resources res = context.getResources();
    // These resources are read once when the holder is created, not on each bind, so every
    // recycled row reuses the same values.
    target.mColorUnreadNotification = ContextCompat.getColor(context, R.color.colorUnreadNotification);
    target.mStringMention = res.getString(R.string.notification_mention);
    target.mStringMentionComment = res.getString(R.string.notification_mention_comment);
    target.mStringFollowing = res.getString(R.string.notification_following);
    target.mStringNotificationDate = res.getString(R.string.notification_date);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.NotificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mMessage = null;
    target.mDate = null;
    target.mAvatar = null;
  }
}
