/*
 * When a row is tapped, passes the discussion bound to that row back to its adapter, which
 * forwards it to the adapter's item listener.
 */
package com.dalvivel.android.component.discussions;

import android.view.View;

import com.dalvivel.android.model.Discussion;

final class ItemClickListener implements View.OnClickListener {

    private final DiscussionsAdapter adapter;
    /**
     * Fixed when the row is bound, so a tap reports the discussion of that binding.
     */
    private final Discussion discussion;

    ItemClickListener(final DiscussionsAdapter adapter, final Discussion discussion) {
        this.adapter = adapter;
        this.discussion = discussion;
    }

    @Override
    public final void onClick(final View v) {
        adapter.onDiscussionClick(discussion);
    }

}
