/*
 * Click handler for one row's reply button; it forwards the comment that the row was bound to into
 * the adapter's reply listener.
 */
package com.dalvivel.android.component.comments;

import android.view.View;

import com.dalvivel.android.model.Comment;

final class ReplyClickListener implements View.OnClickListener {

    private final CommentsAdapter adapter;
    private final Comment comment;

    @Override
    public void onClick(final View v) {
        // The listener is read at click time, not at bind time.
        adapter.replyListener.onReply(comment);
    }

    ReplyClickListener(final CommentsAdapter adapter, final Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
}
