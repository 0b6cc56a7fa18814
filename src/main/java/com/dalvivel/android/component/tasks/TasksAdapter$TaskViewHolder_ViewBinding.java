/*
 * Fills a task row holder with seven views from its item view and five status labels from the
 * view's Context resources; TasksAdapter.onBindViewHolder picks among these labels by task status.
 * unbind nulls only the seven view fields and leaves the strings, which hold no view. A second
 * call throws because target is already null.
 */
package com.dalvivel.android.component.tasks;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class TasksAdapter$TaskViewHolder_ViewBinding
  implements Unbinder
{
  private TasksAdapter.TaskViewHolder target;
  
  public TasksAdapter$TaskViewHolder_ViewBinding(TasksAdapter.TaskViewHolder paramTaskViewHolder, View paramView)
  {
    this.target = paramTaskViewHolder;
    paramTaskViewHolder.mRoot = paramView.findViewById(R.id.root);
    paramTaskViewHolder.mStatusImage = ((ImageView)paramView.findViewById(R.id.status_image));
    paramTaskViewHolder.mTitle = ((TextView)paramView.findViewById(R.id.title));
    paramTaskViewHolder.mSubtitle = ((TextView)paramView.findViewById(R.id.subtitle));
    paramTaskViewHolder.mActionsMenuButton = ((ImageButton)paramView.findViewById(R.id.actions_menu));
    // The two indicators are kept as plain View because onBindViewHolder only toggles their
    // visibility.
    paramTaskViewHolder.mOverdueIndicator = paramView.findViewById(R.id.overdue_indicator);
    paramTaskViewHolder.mOfflineIndicator = paramView.findViewById(R.id.offline_indicator);
    // One Resources lookup serves all five strings, which come in the locale in effect when the
    // holder is bound.
    Resources resources = paramView.getContext().getResources();
    paramTaskViewHolder.mStringStatusNotStarted = resources.getString(R.string.task_status_not_started);
    paramTaskViewHolder.mStringStatusInProgress = resources.getString(R.string.task_status_in_progress);
    paramTaskViewHolder.mStringStatusDeffered = resources.getString(R.string.task_status_deferred);
    paramTaskViewHolder.mStringStatusWaiting = resources.getString(R.string.task_status_waiting);
    paramTaskViewHolder.mStringStatusCompleted = resources.getString(R.string.task_status_completed);
  }
  
  @Override
  public void unbind()
  {
    TasksAdapter.TaskViewHolder localTaskViewHolder = this.target;
    if (localTaskViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localTaskViewHolder.mRoot = null;
    localTaskViewHolder.mStatusImage = null;
    localTaskViewHolder.mTitle = null;
    localTaskViewHolder.mSubtitle = null;
    localTaskViewHolder.mActionsMenuButton = null;
    localTaskViewHolder.mOverdueIndicator = null;
    localTaskViewHolder.mOfflineIndicator = null;
  }
}
