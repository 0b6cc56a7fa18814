/*
 * Opens the fragment's add-assignee dialog when the adapter's add control is clicked, and holds
 * only a reference to that fragment.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.view.View;

final class AddAssigneeClickListener implements View.OnClickListener {
  private final TaskAssigneesFragment fragment;

  AddAssigneeClickListener(TaskAssigneesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.showAddAssigneeDialog();
  }
}
