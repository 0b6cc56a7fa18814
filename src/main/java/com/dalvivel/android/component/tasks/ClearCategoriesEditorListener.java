/*
 * Runs on any button of the category editor dialog and drops the fragment's reference to the
 * editor adapter, so onCategoryDeleted stops refreshing a closed dialog.
 */
package com.dalvivel.android.component.tasks;

import com.afollestad.materialdialogs.MaterialDialog;

final class ClearCategoriesEditorListener implements MaterialDialog.SingleButtonCallback {
    private final TasksFragment fragment;

    @Override
    public final void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        fragment.categoriesAdapter = null;
    }

    ClearCategoriesEditorListener(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
