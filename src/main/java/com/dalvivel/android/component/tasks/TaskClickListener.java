package com.dalvivel.android.component.tasks;

import android.view.View;

/**
 * A row tap opens the task through itemClickListener. itemClickListener must be set before any
 * click.
 */
final class TaskClickListener implements View.OnClickListener {
    private final com.dalvivel.android.component.tasks.TasksAdapter adapter;
    private final com.dalvivel.android.model.Task task;

    @Override
    public final void onClick(View view) {
        adapter.itemClickListener.onItemSelected(task);
    }

    TaskClickListener(com.dalvivel.android.component.tasks.TasksAdapter mAdapter,
                          com.dalvivel.android.model.Task task) {
        this.adapter = mAdapter;
        this.task = task;
    }
}
