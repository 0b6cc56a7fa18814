/*
 * Binds the add-assignee row's root view into ActionAddViewHolder.mRoot and clears it again on
 * unbind. unbind works only once per binding, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.view.View;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class TaskAssigneesAdapter$ActionAddViewHolder_ViewBinding implements Unbinder {
  private TaskAssigneesAdapter.ActionAddViewHolder target;

  public TaskAssigneesAdapter$ActionAddViewHolder_ViewBinding(TaskAssigneesAdapter.ActionAddViewHolder target,
      View source) {
    this.target = target;

    target.mRoot = source.findViewById(R.id.root);
  }

  @Override
  public void unbind() {
    TaskAssigneesAdapter.ActionAddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
  }
}
