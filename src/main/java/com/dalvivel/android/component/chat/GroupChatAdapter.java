/*
 * Adapts a list of chat messages to two row types. One is a full row with sender name, avatar,
 * time and phone indicator; the other is a compact row with only the text, for a follow-up from
 * the same sender. getItemViewType picks the type by comparing each message with the one before
 * it. createViewHolder and getItemLayout map type 1 to the compact row and any other type to the
 * full row. Older history is prepended with addItems, live messages are appended with
 * appendMessage, and updateMessage replaces a message with the same id in place.
 */
package com.dalvivel.android.component.chat;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.callback.LoadMoreListener;
import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.model.ChatMessage;
import com.dalvivel.android.util.LinkifyUtils;
import com.rabbitsoft.skillway.R;
import com.squareup.picasso.Picasso;

import java.util.Collection;

public final class GroupChatAdapter extends BaseAdapter<ChatMessage, RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Set by the fragment and read on every bind; while it is null, no paging request is made.
     */
    LoadMoreListener loadMoreListener;

    public GroupChatAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return viewType == 1 ? new ChatMessageAdditionViewHolder(view) : new ChatMessageViewHolder(view);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return viewType == 1 ? R.layout.list_item_chat_message_addition : R.layout.list_item_chat_message;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 has no predecessor, so the first row always gets the full layout.
        if (position > 0) {
            ChatMessage message = items.get(position);
            ChatMessage prevMessage = items.get(position - 1);

            // Example: timestamps 1,000,000 and 1,500,000 from the same source id on the same date
            // string differ by 500,000, giving type 1. A 700,000 gap, another sender or another
            // date gives type 0.
            if (message.getTimestamp() - prevMessage.getTimestamp() < 600_000 // 10 min
                    && message.getSourceId().equals(prevMessage.getSourceId())
                    && message.getDateStr().equals(prevMessage.getDateStr())) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first nine rows come before this trigger; binding row 9 near the top asks for older
        // history. Rebinding that row fires the listener again; the fragment asks for a page once.
        if (loadMoreListener != null && position == 9) {
            loadMoreListener.onLoadMore();
        }

        ChatMessage message = items.get(position);

        // The holder was built from getItemViewType's value through createViewHolder, so each cast
        // below matches its class.
        if (holder.getItemViewType() == 1) {
            ChatMessageAdditionViewHolder viewHolder = (ChatMessageAdditionViewHolder) holder;
            LinkifyUtils.setLinkifiedHtml(viewHolder.mMessage, message.getBody());
        } else {
            ChatMessageViewHolder viewHolder = (ChatMessageViewHolder) holder;
            LinkifyUtils.setLinkifiedHtml(viewHolder.mMessage, message.getBody());
            viewHolder.mSourceName.setText(message.getSourceName());
            viewHolder.mTime.setText(message.getTimeStr());

            try {
                // The avatar id is the last ':'-separated part, e.g. "a:b:42" gives 42. A
                // non-numeric tail, a null source id, or a string of only colons (split gives an
                // empty array) falls back to the default avatar.
                final String[] parts = message.getSourceId().split(":");
                final int id = Integer.parseInt(parts[parts.length - 1]);

                Picasso.with(context)
                        .load(UserPictureUrl.buildPictureUrl(id))
                        .fit()
                        .into(viewHolder.mSourceAvatar, null);
            } catch (NumberFormatException | NullPointerException | IndexOutOfBoundsException e) {
                Picasso.with(context)
                        .load(R.drawable.ic_user_default_avatar)
                        .into(viewHolder.mSourceAvatar, null);
            }

            // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or
            // not it shows.
            viewHolder.mPhoneIndicator.setVisibility(message.getProperties().contains("mobile") ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void addItems(Collection<ChatMessage> newItems) {
        // The batch goes in front of the current rows as older history, and exactly that range is
        // notified; an empty batch notifies zero rows.
        items.addAll(0, newItems);
        notifyItemRangeInserted(0, newItems.size());
    }

    public void appendMessage(ChatMessage message) {
        items.add(message);
        // The new index is the last one, and its row type is decided against the previous last
        // message.
        notifyItemInserted(getItemCount() - 1);
    }

    public void updateMessage(ChatMessage message) {
        // Linear scan for the first message with an equal id; with no match nothing changes and
        // nothing is notified.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(message.getId())) {
                items.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    static class ChatMessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.source_name)
        TextView mSourceName;

        @BindView(R.id.source_avatar)
        ImageView mSourceAvatar;

        @BindView(R.id.message)
        TextView mMessage;

        @BindView(R.id.time)
        TextView mTime;

        @BindView(R.id.phone_indicator)
        ImageView mPhoneIndicator;

        ChatMessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ChatMessageAdditionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.message)
        TextView mMessage;

        ChatMessageAdditionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
