/*
 * Shows a paged list of discussions, one row per item, with the title, the reply count and a line
 * naming the author and, if there is one, the last replier. Rows send taps to two callbacks: the
 * base adapter's listener, reached through ItemClickListener and onDiscussionClick, and
 * menuListener, reached through MenuClickListener. Butter Knife looks up each holder's views once.
 */
package com.dalvivel.android.component.discussions;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.PagingAdapter;
import com.dalvivel.android.callback.ValueCallback;
import com.dalvivel.android.model.Discussion;
import com.rabbitsoft.skillway.R;

import java.util.Collections;
import java.util.Set;

public final class DiscussionsAdapter extends PagingAdapter<Discussion> {

    /**
     * Receives a row's discussion when its menu button is tapped; it is package-private so the
     * fragment can set it directly.
     */
    ValueCallback<Discussion> menuListener;
    /**
     * Used only to format the description strings.
     */
    private Context context;

    public DiscussionsAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView);
        this.context = context;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.list_item_discussion;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new DiscussionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder types from the paging base are left as they are.
        if(holder instanceof DiscussionViewHolder) {
            final DiscussionViewHolder viewHolder = (DiscussionViewHolder) holder;
            final Discussion discussion = items.get(position);
            viewHolder.mTitle.setText(discussion.getFriendlyName());
            viewHolder.mRepliesCount.setText(discussion.getRepliesCountStr());
            String description;
            // With a last replier the text takes two names, the author and then the replier;
            // otherwise it takes only the author's name.
            if (discussion.getLastReplier() != null) {
                description = context.getString(R.string.text_discussion_description_posted,
                        discussion.getAuthor().getName(), discussion.getLastReplier().getName());
            } else {
                description = context.getString(R.string.text_discussion_description,
                        discussion.getAuthor().getName());
            }
            viewHolder.mDescription.setText(description);

            // Click handlers are attached only when the matching callback is set at bind time.
            if(listener != null) {
                viewHolder.mRoot.setOnClickListener(new ItemClickListener(this, discussion));
            }
            if(menuListener != null) {
                viewHolder.mMenuButton.setOnClickListener(new MenuClickListener(this, discussion));
            }
        }
    }

    /**
     * Reached only through ItemClickListener, which is created only while listener is non-null.
     */
    final void onDiscussionClick(final Discussion discussion) {
        listener.onItemSelected(discussion);
    }

    public static Set<Integer> getEmptyIdSet() {
        // Collections.emptySet is a shared immutable set, so callers cannot add to it.
        return Collections.emptySet();
    }

    static class DiscussionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View mRoot;

        @BindView(R.id.title)
        TextView mTitle;

        @BindView(R.id.description)
        TextView mDescription;

        @BindView(R.id.replies_count)
        TextView mRepliesCount;

        @BindView(R.id.menu)
        View mMenuButton;

        DiscussionViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

}
