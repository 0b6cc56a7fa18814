/*
 * Handles the save menu item: a non-empty title saves and closes the screen, while an empty one
 * keeps it open with an error on the title field.
 */
package com.dalvivel.android.component.discussions.edit;

import android.view.MenuItem;

import com.rabbitsoft.skillway.R;

final class SaveMenuItemListener implements MenuItem.OnMenuItemClickListener {

    private final EditDiscussionActivity activity;

    SaveMenuItemListener(EditDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (!activity.mTitleView.getText().toString().isEmpty()) {
            activity.setResultAndFinish();
        } else {
            activity.mTitleView.setError(activity.getString(R.string.error_task_title_empty));
        }
        // Returns true so the click counts as consumed in both cases.
        return true;
    }
}
