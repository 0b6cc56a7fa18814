/*
 * Turns a name typed under a category into a new task with status NOT_STARTED. It hands that task,
 * the fragment's current group and the category id to the presenter's createTask.
 */
package com.dalvivel.android.component.tasks;

import com.dalvivel.android.model.Task;

final class AddTaskListener implements TasksAdapter.CategoryActionListener {
    private final TasksFragment fragment;

    @Override
    public final void onCategoryAction(Long categoryId, String name) {
        Task task = new Task.Builder()
                .status("NOT_STARTED")
                .friendlyName(name)
                .build();
        ((TasksPresenter) fragment.getPresenter()).createTask(fragment.mGroup, task, categoryId);
    }

    AddTaskListener(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
