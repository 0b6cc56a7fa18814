/*
 * Fills a category header holder with its category_title and root views, and with two resource
 * values read through the view's Context: the category_colors integer array and the
 * blue_gray_light color. unbind nulls only the two view fields and leaves the plain int values in
 * place. A second call throws because target is already null.
 */
package com.dalvivel.android.component.tasks;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public final class TasksAdapter$TaskCategoryHeaderViewHolder_ViewBinding
  implements Unbinder
{
  private TasksAdapter.TaskCategoryHeaderViewHolder target;
  
  public TasksAdapter$TaskCategoryHeaderViewHolder_ViewBinding(TasksAdapter.TaskCategoryHeaderViewHolder paramTaskCategoryHeaderViewHolder, View paramView)
  {
    this.target = paramTaskCategoryHeaderViewHolder;
    paramTaskCategoryHeaderViewHolder.mTitle = ((TextView)paramView.findViewById(R.id.category_title));
    paramTaskCategoryHeaderViewHolder.mRoot = paramView.findViewById(R.id.root);
    Context context = paramView.getContext();
    paramTaskCategoryHeaderViewHolder.categoryColors = context.getResources().getIntArray(R.array.category_colors);
    // ContextCompat resolves the color resource in the same way on every API level.
    paramTaskCategoryHeaderViewHolder.colorBlueGrayLight = ContextCompat.getColor(context, R.color.blue_gray_light);
  }
  
  @Override
  public final void unbind()
  {
    TasksAdapter.TaskCategoryHeaderViewHolder localTaskCategoryHeaderViewHolder = this.target;
    if (localTaskCategoryHeaderViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localTaskCategoryHeaderViewHolder.mTitle = null;
    localTaskCategoryHeaderViewHolder.mRoot = null;
  }
}
