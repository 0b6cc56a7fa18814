/*
 * Binds the fragment's RecyclerView from the inflated layout by resource id and clears that
 * reference again on unbind.
 */
package com.dalvivel.android.component.tasks.assignees;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class TaskAssigneesFragment_ViewBinding implements Unbinder {
  private TaskAssigneesFragment target;

  public TaskAssigneesFragment_ViewBinding(TaskAssigneesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
  }

  @Override
  public void unbind() {
    TaskAssigneesFragment target = this.target;
    // unbind may run only once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
