/*
 * Fills a sticky-header ViewHolder. The title and root views come from the header layout, and the
 * category colour array and the light blue-gray colour are read from resources through the view's
 * context.
 */
package com.dalvivel.android.component.tasks;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public final class TasksStickyHeaderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TasksStickyHeaderAdapter.ViewHolder target;

  public TasksStickyHeaderAdapter$ViewHolder_ViewBinding(TasksStickyHeaderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = (TextView) source.findViewById(R.id.category_title);
    target.mRoot = source.findViewById(R.id.root);
    Context context = source.getContext();
    target.categoryColors = context.getResources().getIntArray(R.array.category_colors);
    target.colorBlueGrayLight = androidx.core.content.ContextCompat.getColor(context, R.color.blue_gray_light);
  }

  @Override
  public void unbind() {
    TasksStickyHeaderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two view fields are cleared; the colour values are plain ints and are left as they
    // are.
    target.mTitle = null;
    target.mRoot = null;
  }
}
