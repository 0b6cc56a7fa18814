/*
 * Item listener set on the task list adapter. It casts the selected item to a Task, so the item
 * must be one, and opens the task details screen with the fragment's context.
 */
package com.dalvivel.android.component.tasks;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.component.tasks.details.TaskDetailsActivity;

final class OpenTaskDetailsListener implements BaseAdapter.ItemListener {
    private final TasksFragment fragment;

    @Override
    public final void onItemSelected(Object data) {
        com.dalvivel.android.model.Task task =
                (com.dalvivel.android.model.Task) data;
        TaskDetailsActivity.launch(fragment.getContext(), task);
    }

    OpenTaskDetailsListener(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
