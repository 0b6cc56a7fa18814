/*
 * Shows the toolbar title again when search closes; returning false lets the search view carry out
 * its default close handling.
 */
package com.dalvivel.android.component.groups;

import androidx.appcompat.widget.SearchView;
import android.view.View;

final class SearchCloseListener implements SearchView.OnCloseListener {

    private final GroupsDialogFragment fragment;

    SearchCloseListener(GroupsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        fragment.mToolbarTitle.setVisibility(View.VISIBLE);
        return false;
    }
}
