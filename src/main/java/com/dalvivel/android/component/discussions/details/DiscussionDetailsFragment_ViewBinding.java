/*
 * Binds the fragment's list, message input and send button by id, and routes send-button clicks to
 * sendMessageClicked. The button is also kept in this object so that unbind can remove its
 * listener after the fragment's fields are cleared. Unbind works once; a second call throws.
 */
package com.dalvivel.android.component.discussions.details;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class DiscussionDetailsFragment_ViewBinding implements Unbinder
{
    private DiscussionDetailsFragment target;

    private View sendMessageView;

    public DiscussionDetailsFragment_ViewBinding(final DiscussionDetailsFragment target,
            View source)
    {
        this.target = target;

        View view;
        target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
        target.mMessageInput = (EditText) source.findViewById(R.id.message);
        // Unlike the other lookups, this view is used right away, so a layout without send_message
        // throws NullPointerException during binding.
        view = source.findViewById(R.id.send_message);
        target.mSendMessageButton = view;
        sendMessageView = view;
        // The debouncing listener drops clicks that come right after another one, which adds to
        // the button disabling done in sendMessageClicked.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.sendMessageClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        DiscussionDetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mMessageInput = null;
        target.mSendMessageButton = null;

        // Uses the kept reference, because the fragment's button field was nulled just above.
        sendMessageView.setOnClickListener(null);
        sendMessageView = null;
    }
}
