/*
 * Shows top-level comments and their replies as one flat list. Each comment takes one row,
 * followed by one row for each of its direct replies. getItemViewType, getItemCount and
 * onBindViewHolder all walk items with the same running offset, so they must stay in step. Rows
 * that have a reply button report taps through replyListener.
 */
package com.dalvivel.android.component.comments;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.model.Comment;
import com.dalvivel.android.model.User;
import com.rabbitsoft.skillway.R;

public final class CommentsAdapter extends BaseAdapter<Comment, RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Set by the fragment. When it is null at bind time, reply buttons get no click listener.
     * ReplyClickListener reads it again on each click.
     */
    ReplyListener replyListener;

    public CommentsAdapter(final Context context) {
        this.context = context;
    }

    @Override
    protected int getItemLayout(final int viewType) {
        // Type 0 is a top-level comment; type 1 and any other value use the reply layout.
        switch (viewType) {
            case 0:
                return R.layout.list_item_comment;
            case 1:
            default:
                return R.layout.list_item_comment_reply;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(final View v, final int viewType) {
        // Both layouts share one holder type; its reply button field may be null.
        return new CommentViewHolder(v);
    }

    @Override
    public int getItemViewType(final int position) {
        // Trace with items A (2 replies) and B (no replies): the offset is 0 for A and 3 for B. So
        // position 0 is type 0, positions 1 and 2 are type 1, and position 3 is type 0.
        int offset = 0;
        for (final Comment c : items) {
            if (offset == position) {
                return 0;
            }

            if (offset + c.getReplies().size() + 1 > position) {
                return 1;
            }

            offset += c.getReplies().size() + 1;
        }

        // Positions past the end fall back to type 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Each comment adds 1 plus its direct reply count; replies of replies are not walked. For
        // the example above the total is 3 + 1 = 4.
        int count = 0;
        for (final Comment c : items) {
            count += c.getReplies().size() + 1;
        }

        return count;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int offset = 0;
        Comment targetComment = null;

        for (final Comment c : items) {
            if (offset == position) {
                targetComment = c;
                break;
            }
            if (offset + c.getReplies().size() + 1 > position) {
                // The reply index is position - offset - 1. Position 2 in the example gives index
                // 1, A's second reply.
                targetComment = c.getReplies().get(position - offset - 1);
                break;
            }
            offset += c.getReplies().size() + 1;
        }

        final CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // The HTML is parsed and then flattened with toString, so markup is dropped and only plain
        // text is shown.
        viewHolder.mComment.setText(Html.fromHtml(targetComment.getComment()).toString());
        viewHolder.mUsername.setText(targetComment.getUser().getName());
        viewHolder.mDate.setText(
                DateUtils.getRelativeTimeSpanString(targetComment.getDateCreated())
        );

        final User user = targetComment.getUser();
        // A user with a logo gets the picture at the URL built from the user id; any other user
        // gets the default avatar drawable.
        if (user.isLogo()) {
            Picasso.with(context).load(
                    UserPictureUrl.buildPictureUrl(user.getId())
            ).into(viewHolder.mAvatar);
        } else {
            Picasso.with(context)
                    .load(R.drawable.ic_user_default_avatar)
                    .into(viewHolder.mAvatar);
        }

        // Both must exist: the layout may lack a reply button, and the listener may be unset.
        if (viewHolder.mReplyButton != null && replyListener != null) {
            viewHolder.mReplyButton.setOnClickListener(new ReplyClickListener(this, targetComment));
        }
    }

    public interface ReplyListener {
        void onReply(Comment comment);
    }

    //region Holder
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        @SuppressWarnings("WeakerAccess")
        @BindView(R.id.avatar) ImageView mAvatar;
        @SuppressWarnings("WeakerAccess")
        @BindView(R.id.username) TextView mUsername;
        @SuppressWarnings("WeakerAccess")
        @BindView(R.id.date) TextView mDate;
        @SuppressWarnings("WeakerAccess")
        @BindView(R.id.comment) TextView mComment;
        @Nullable @BindView(R.id.reply_button) ImageButton mReplyButton;

        CommentViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    //endregion
}
