/*
 * Click listener for the toolbar save item: it runs the fragment's save path and returns true to
 * mark the click as handled.
 */
package com.dalvivel.android.component.tasks.edit;

import android.view.MenuItem;

final class SaveMenuClickListener implements MenuItem.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.fragment.finishWithResult();
        return true;
    }

    private final EditTaskActivity activity;

    SaveMenuClickListener(EditTaskActivity activity) {
        this.activity = activity;
    }
}
