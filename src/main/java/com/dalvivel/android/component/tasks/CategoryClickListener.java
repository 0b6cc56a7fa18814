/*
 * Click handler for one row in the category editor. It reports that row's category to the
 * adapter's listener field, which is read at click time, and does nothing while that field is
 * null.
 */
package com.dalvivel.android.component.tasks;

import android.view.View;

import com.dalvivel.android.model.TaskCategory;

final class CategoryClickListener implements View.OnClickListener {
    private final EditCategoriesAdapter adapter;
    private final TaskCategory category;

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onCategorySelected(category);
        }
    }

    CategoryClickListener(EditCategoriesAdapter adapter, TaskCategory category) {
        this.adapter = adapter;
        this.category = category;
    }
}
