/*
 * When a row's menu button is tapped, hands that row's discussion to the adapter's menu callback.
 */
package com.dalvivel.android.component.discussions;

import android.view.View;

import com.dalvivel.android.model.Discussion;

final class MenuClickListener implements View.OnClickListener {

    private final DiscussionsAdapter adapter;
    private final Discussion discussion;

    @Override
    public final void onClick(final View v) {
        // menuListener is read when the button is tapped, not when the row was bound.
        adapter.menuListener.onValue(discussion);
    }

    MenuClickListener(final DiscussionsAdapter adapter, final Discussion discussion) {
        this.adapter = adapter;
        this.discussion = discussion;
    }

}
