package com.dalvivel.android.component.chat;

import a.a.a.a.a.a_2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.model.ChatMessage;
import com.rabbitsoft.skillway.R;

/**
 * Supplies sticky date headers for the chat list, keyed by each message's date string.
 */
public final class GroupChatDateHeaderAdapter implements a_2 {

    private GroupChatAdapter adapter;

    public GroupChatDateHeaderAdapter(GroupChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public long a(int position) {
        ChatMessage message = (ChatMessage) adapter.getItems().get(position);
        return message.getDateStr().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_header_chat_message_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int position) {
        final DateViewHolder holder = (DateViewHolder) viewHolder;
        final ChatMessage message = (ChatMessage) adapter.getItems().get(position);
        holder.mDate.setText(message.getDateStr());
    }

    static final class DateViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date)
        TextView mDate;

        DateViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
