/*
 * Supplies date headers for the chat list through a sticky-header decoration. It reads messages
 * straight from the GroupChatAdapter it wraps, so header positions line up with the list's rows.
 * Each row's header id is the hash of its date string, so neighbouring rows on the same date share
 * one header. onBindHeaderViewHolder fills the header view with that date string, taken from the
 * row at the given position.
 */
package com.dalvivel.android.component.chat;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.model.ChatMessage;
import com.rabbitsoft.skillway.R;

public final class GroupChatDateHeaderAdapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private GroupChatAdapter adapter;

    public GroupChatDateHeaderAdapter(GroupChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public long getHeaderId(int position) {
        ChatMessage message = adapter.getItems().get(position);
        // Example: rows whose date strings are equal return equal ids and sit under one header.
        // The first row with a different date string starts a new header.
        return message.getDateStr().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_header_chat_message_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DateViewHolder holder = (DateViewHolder) viewHolder;
        // The header shows the date of the row it is bound for, which equals the date of every row
        // under it.
        final ChatMessage message = adapter.getItems().get(position);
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
