/*
 * Renders paged notifications into RecyclerView rows. A full bind picks the message text by
 * notification type, writes the group name and relative creation time into the date line, loads
 * the sender avatar with Picasso and tints unread rows. A bind with payloads refreshes only the
 * date line. Row taps go through NotificationClickListener to onNotificationClick, which forwards
 * them to the listener inherited from PagingAdapter.
 */
package com.dalvivel.android.component.notifications;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.PagingAdapter;
import com.dalvivel.android.model.Notification;
import com.dalvivel.android.util.NotificationFormatter;
import com.rabbitsoft.skillway.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public final class NotificationsAdapter extends PagingAdapter<Notification> {

    /**
     * A single formatter is shared by all rows and is used only for FOLLOWING texts.
     */
    private final NotificationFormatter formatter = new NotificationFormatter();
    private final Context context;

    public NotificationsAdapter(RecyclerView rv, Context context) {
        super(rv);
        this.context = context;
    }

    @Override
    protected final RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new NotificationViewHolder(view);
    }

    @Override
    protected final int getItemLayout(int viewType) {
        return R.layout.list_item_notification;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            Notification notification = items.get(position);

            // Types not matched by the switch show "-"; FOLLOWING also falls back to "-" when the
            // formatter returns null.
            String result = "-";

            switch (notification.getType()) {
                case "FOLLOWING":
                    result = formatter.formatNotificationText(context, notification);
                    result = result == null ? "-" : result;
                    break;
                case "MENTION":
                    // The mention string is a format pattern whose first placeholder takes the
                    // source name; the comment variant's second placeholder takes the display
                    // name.
                    result = String.format(viewHolder.mStringMention, notification.getSourceName());
                    break;
                case "MENTION_COMMENT":
                    result = String.format(viewHolder.mStringMentionComment,
                        notification.getSourceName(), notification.getDisplayName());
                    break;
            }

            // The text is parsed as HTML, so markup in the format strings or in the inserted names
            // is rendered rather than shown literally.
            viewHolder.mMessage.setText(Html.fromHtml(result));

            // A missing group name becomes an empty string, and the creation time is shown
            // relative to now (e.g. "5 minutes ago"); the date pattern receives these two values
            // in that order.
            viewHolder.mDate.setText(String.format(viewHolder.mStringNotificationDate,
                notification.getGroupName() != null ? notification.getGroupName() : "",
                DateUtils.getRelativeTimeSpanString(notification.getDateCreated())));

            // With no listener set, no click handler is attached on this bind.
            if (listener != null) {
                viewHolder.mRoot.setOnClickListener(new NotificationClickListener(this, notification));
            }

            // fit() scales the image to the avatar view's size; rows without an avatar URL load
            // the default drawable directly.
            if (notification.getSourceUserAvatar() != null) {
                RequestCreator creator = Picasso.with(context)
                    .load(notification.getSourceUserAvatar())
                    .fit();
                // Default avatar doubles as the error image of the request
                creator.error(R.drawable.ic_user_default_avatar);
                creator.into(viewHolder.mAvatar, null);
            } else {
                Picasso.with(context)
                    .load(R.drawable.ic_user_default_avatar)
                    .into(viewHolder.mAvatar, null);
            }

            // Read rows get an explicit transparent background, so a recycled view does not keep a
            // previous row's unread tint.
            viewHolder.mRoot.setBackgroundColor(!notification.isRead()
                ? viewHolder.mColorUnreadNotification
                : Color.TRANSPARENT);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any non-empty list, whatever it holds,
        // refreshes only the date line.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof NotificationViewHolder) {
                Notification notification = items.get(position);

                NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
                // The same text as the full bind.
                viewHolder.mDate
                    .setText(String.format(viewHolder.mStringNotificationDate,
                        notification.getGroupName() != null ? notification.getGroupName() : "",
                        DateUtils.getRelativeTimeSpanString(notification.getDateCreated())));
            }
        }
    }

    final void onNotificationClick(Notification notification) {
        listener.onItemSelected(notification);
    }

    /**
     * Holds one row's views and resources, all bound by ButterKnife in the constructor.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root) View mRoot;
        @BindView(R.id.message) TextView mMessage;
        @BindView(R.id.date) TextView mDate;
        @BindView(R.id.avatar) ImageView mAvatar;

        @BindColor(R.color.colorUnreadNotification) int mColorUnreadNotification;

        @BindString(R.string.notification_mention) String mStringMention;
        @BindString(R.string.notification_mention_comment) String mStringMentionComment;
        @BindString(R.string.notification_following) String mStringFollowing;
        @BindString(R.string.notification_date) String mStringNotificationDate;

        NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
