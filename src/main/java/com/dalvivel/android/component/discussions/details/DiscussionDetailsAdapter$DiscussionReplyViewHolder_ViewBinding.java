/*
 * Binds a reply row's avatar, username, date and comment views into the holder's fields by id, and
 * clears them again on unbind. Each binding object serves one holder, and unbind can succeed only
 * once.
 */
package com.dalvivel.android.component.discussions.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dalvivel.android.widget.HtmlTextView;
import com.rabbitsoft.skillway.R;

public class DiscussionDetailsAdapter$DiscussionReplyViewHolder_ViewBinding implements
        Unbinder
{
    private DiscussionDetailsAdapter.DiscussionReplyViewHolder target;

    public DiscussionDetailsAdapter$DiscussionReplyViewHolder_ViewBinding(
            DiscussionDetailsAdapter.DiscussionReplyViewHolder target, View source)
    {
        this.target = target;

        // findViewById returns null for an id missing from the layout, so that field stays null
        // without an error here.
        target.mAvatar = (ImageView) source.findViewById(R.id.avatar);
        target.mUsername = (TextView) source.findViewById(R.id.username);
        target.mDate = (TextView) source.findViewById(R.id.date);
        target.mComment = (HtmlTextView) source.findViewById(R.id.comment);
    }

    @Override
    public void unbind()
    {
        DiscussionDetailsAdapter.DiscussionReplyViewHolder target = this.target;
        // A second unbind throws, because the first one dropped the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAvatar = null;
        target.mUsername = null;
        target.mDate = null;
        target.mComment = null;
    }
}
