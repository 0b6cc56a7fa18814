/*
 * Editor-action handler for the inline new-task field in a category row. The trimmed text goes,
 * with the row's category id, to the adapter's category listener, and then the field is cleared.
 */
package com.dalvivel.android.component.tasks;

import android.view.KeyEvent;
import android.widget.TextView;

final class TaskNameEditorListener implements TextView.OnEditorActionListener {

    private final TasksAdapter adapter;
    private final com.dalvivel.android.component.tasks.TasksAdapter.ItemRow row;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String name = view.getText().toString().trim();
        // Blank input returns true without creating anything or clearing the field; a submit
        // returns false.
        if (name.isEmpty()) return true;
        if (adapter.categoryListener != null)
            adapter.categoryListener.onCategoryAction(row.categoryId, name);
        view.setText(null);
        return false;
    }

    TaskNameEditorListener(TasksAdapter adapter,
                           com.dalvivel.android.component.tasks.TasksAdapter.ItemRow row) {
        this.adapter = adapter;
        this.row = row;
    }
}
