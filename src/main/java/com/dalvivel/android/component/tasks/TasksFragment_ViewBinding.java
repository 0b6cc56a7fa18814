/*
 * Binds TasksFragment's views with ButterKnife. It finds the RecyclerView and the add button in
 * the inflated layout and sends debounced add-button clicks to showAddCategoryDialog. unbind
 * clears those fields and the click listener.
 */
package com.dalvivel.android.component.tasks;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class TasksFragment_ViewBinding implements Unbinder {
  private TasksFragment target;

  private View addTaskView;

  public TasksFragment_ViewBinding(final TasksFragment target, View source) {
    this.target = target;

    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
    View view;
    view = source.findViewById(R.id.add_task);
    target.mAddTaskFab = (FloatingActionButton) view;
    addTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddCategoryDialog();
      }
    });
  }

  @Override
  public void unbind() {
    TasksFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddTaskFab = null;

    addTaskView.setOnClickListener(null);
    addTaskView = null;
  }
}
