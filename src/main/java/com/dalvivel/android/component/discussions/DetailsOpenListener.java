/*
 * Opens the details screen for the discussion a list row reports when the user selects it, using
 * the fragment's context.
 */
package com.dalvivel.android.component.discussions;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.component.discussions.details.DiscussionDetailsActivity;
import com.dalvivel.android.model.Discussion;

final class DetailsOpenListener implements BaseAdapter.ItemListener {

    private final DiscussionsFragment fragment;

    @Override
    public final void onItemSelected(final Object data) {
        // The adapter passes a Discussion, so the cast holds for items from DiscussionsAdapter.
        DiscussionDetailsActivity.start(fragment.getContext(), (Discussion) data);
    }

    DetailsOpenListener(final DiscussionsFragment fragment) {
        this.fragment = fragment;
    }

}
