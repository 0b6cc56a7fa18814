/*
 * Hides the toolbar title when the search field is opened; the close listener shows it again.
 */
package com.dalvivel.android.component.groups;

import android.view.View;

final class SearchOpenListener implements View.OnClickListener {

    private final GroupsDialogFragment fragment;

    SearchOpenListener(GroupsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mToolbarTitle.setVisibility(View.GONE);
    }

}
