/*
 * Binds the discussion header row's avatar, username, date and comment views into the holder's
 * fields by id, and nulls them on unbind. Each binding object serves one holder, and unbind can
 * succeed only once.
 */
package com.dalvivel.android.component.discussions.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dalvivel.android.widget.HtmlTextView;
import com.rabbitsoft.skillway.R;

public class DiscussionDetailsAdapter$DiscussionViewHolder_ViewBinding implements Unbinder
{
    private DiscussionDetailsAdapter.DiscussionViewHolder target;

    public DiscussionDetailsAdapter$DiscussionViewHolder_ViewBinding(
            DiscussionDetailsAdapter.DiscussionViewHolder target, View source)
    {
        this.target = target;

        target.mAvatar = (ImageView) source.findViewById(R.id.avatar);
        target.mUsername = (TextView) source.findViewById(R.id.username);
        target.mDate = (TextView) source.findViewById(R.id.date);
        target.mComment = (HtmlTextView) source.findViewById(R.id.comment);
    }

    @Override
    public void unbind()
    {
        DiscussionDetailsAdapter.DiscussionViewHolder target = this.target;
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
