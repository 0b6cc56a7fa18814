/*
 * Points a create-row holder's mTaskName at the task_name EditText in its item view, and nulls it
 * on unbind. unbind works once; after it, target is null and a repeat call throws
 * IllegalStateException.
 */
package com.dalvivel.android.component.tasks;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class TasksAdapter$TaskCreateViewHolder_ViewBinding
  implements Unbinder
{
  private TasksAdapter.TaskCreateViewHolder target;
  
  public TasksAdapter$TaskCreateViewHolder_ViewBinding(TasksAdapter.TaskCreateViewHolder paramTaskCreateViewHolder, View paramView)
  {
    this.target = paramTaskCreateViewHolder;
    paramTaskCreateViewHolder.mTaskName = ((EditText)paramView.findViewById(R.id.task_name));
  }
  
  @Override
  public void unbind()
  {
    TasksAdapter.TaskCreateViewHolder localTaskCreateViewHolder = this.target;
    if (localTaskCreateViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localTaskCreateViewHolder.mTaskName = null;
  }
}
