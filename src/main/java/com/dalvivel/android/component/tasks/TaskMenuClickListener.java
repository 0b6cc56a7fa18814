package com.dalvivel.android.component.tasks;

import android.view.View;

/**
 * The menu button opens the options sheet through menuListener. menuListener must be set before
 * any click.
 */
final class TaskMenuClickListener implements View.OnClickListener {
    private final com.dalvivel.android.component.tasks.TasksAdapter adapter;
    private final com.dalvivel.android.model.Task task;

    @Override
    public final void onClick(View view) {
        adapter.menuListener.onValue(task);
    }

    TaskMenuClickListener(com.dalvivel.android.component.tasks.TasksAdapter mAdapter,
                          com.dalvivel.android.model.Task task) {
        this.adapter = mAdapter;
        this.task = task;
    }
}
