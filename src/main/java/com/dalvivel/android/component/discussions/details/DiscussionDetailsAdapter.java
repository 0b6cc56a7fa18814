/*
 * Feeds a RecyclerView with one discussion, shown as a header row followed by its replies.
 * setDiscussion stores the discussion and hands its replies to the base adapter as items. Row 0
 * uses view type 0 and the header layout; every later row uses type 1 and the reply layout,
 * reading the reply at position minus one. Both row kinds fill the same four views and load either
 * the author's server picture or a default avatar with Picasso.
 */
package com.dalvivel.android.component.discussions.details;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.DiscussionReply;
import com.dalvivel.android.model.User;
import com.dalvivel.android.widget.HtmlTextView;
import com.rabbitsoft.skillway.R;

public final class DiscussionDetailsAdapter extends BaseAdapter<DiscussionReply, RecyclerView.ViewHolder>
{

    private final Context context;
    /**
     * Set by setDiscussion; the header row reads it on every bind, so it must be set before the
     * list is shown.
     */
    private Discussion discussion;

    public DiscussionDetailsAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType)
    {
        // Types match getItemViewType: 0 for the header, 1 for replies; any other value gives no
        // holder.
        switch (viewType) {

            case 0:
                return new DiscussionViewHolder(view);

            case 1:
                return new DiscussionReplyViewHolder(view);

            default:
                return null;
        }
    }

    @Override
    protected int getItemLayout(int viewType)
    {
        // Uses the same view-type numbers as createViewHolder; an unknown type maps to layout id
        // 0.
        switch (viewType) {
            case 0:
                return R.layout.list_item_discussion_content;
            case 1:
                return R.layout.list_item_discussion_reply;
            default:
                return 0;
        }
    }

    // the first row shows the discussion itself, followed by its replies
    @Override
    public int getItemCount()
    {
        // Example: three replies give four rows, with the header at 0 and the replies at 1 to 3.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Switches on the holder's type rather than the position; the two agree because
        // getItemViewType returns 0 only for position 0.
        switch (holder.getItemViewType()) {
            case 0:
                DiscussionViewHolder discussionViewHolder = (DiscussionViewHolder) holder;

                discussionViewHolder.mComment.setHtml(discussion.getDescription());
                discussionViewHolder.mUsername.setText(discussion.getAuthor().getName());
                discussionViewHolder.mDate.setText(DateUtils.getRelativeTimeSpanString(discussion.getDateCreated()));

                User author = discussion.getAuthor();

                // isLogo chooses between the picture URL built from the author id and the bundled
                // default avatar.
                if (author.isLogo()) {
                    Picasso.with(context).load(UserPictureUrl.buildPictureUrl(author.getId())).into(discussionViewHolder.mAvatar);
                } else {
                    Picasso.with(context).load(R.drawable.ic_user_default_avatar).into(discussionViewHolder.mAvatar);
                }

                return;

            case 1:
                DiscussionReplyViewHolder discussionReplyViewHolder = (DiscussionReplyViewHolder) holder;
                // Position 1 holds reply 0, since the header takes the first row.
                DiscussionReply reply = items.get(position - 1);

                discussionReplyViewHolder.mComment.setHtml(reply.getReply());
                discussionReplyViewHolder.mUsername.setText(reply.getAuthor().getName());
                discussionReplyViewHolder.mDate.setText(DateUtils.getRelativeTimeSpanString(reply.getDateCreated()));

                User replyAuthor = reply.getAuthor();

                if (replyAuthor.isLogo()) {
                    Picasso.with(context).load(UserPictureUrl.buildPictureUrl(replyAuthor.getId())).into(discussionReplyViewHolder.mAvatar);
                } else {
                    Picasso.with(context).load(R.drawable.ic_user_default_avatar).into(discussionReplyViewHolder.mAvatar);
                }

                return;
        }
    }

    public void setDiscussion(Discussion discussion) {
        this.discussion = discussion;
        // The replies are taken from the same discussion, so the header and the reply rows come
        // from one object.
        setItems(this.discussion.getReplies());
    }

    static class DiscussionViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.avatar)
        ImageView mAvatar;

        @BindView(R.id.username)
        TextView mUsername;

        @BindView(R.id.date)
        TextView mDate;

        @BindView(R.id.comment)
        HtmlTextView mComment;

        DiscussionViewHolder(View itemView)
        {
            super(itemView);
            // Fills the annotated fields from itemView by their ids.
            ButterKnife.bind(this, itemView);
        }
    }

    static class DiscussionReplyViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.avatar)
        ImageView mAvatar;

        @BindView(R.id.username)
        TextView mUsername;

        @BindView(R.id.date)
        TextView mDate;

        @BindView(R.id.comment)
        HtmlTextView mComment;

        DiscussionReplyViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
