/*
 * Looks up the four views of a group row by id and stores them in the row's view holder; unbind
 * nulls them so the holder stops referencing the row's views.
 */
package com.dalvivel.android.component.groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class GroupsAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private GroupsAdapter.GroupViewHolder target;

  public GroupsAdapter$GroupViewHolder_ViewBinding(GroupsAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.mRoot = source.findViewById(R.id.root);
    target.mGroupLabel = (TextView) source.findViewById(R.id.group_label);
    target.mGroupImage = (ImageView) source.findViewById(R.id.group_image);
    target.mGroupName = (TextView) source.findViewById(R.id.group_name);
  }

  @Override
  public void unbind() {
    GroupsAdapter.GroupViewHolder target = this.target;
    // Unbinding twice throws, since the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mGroupLabel = null;
    target.mGroupImage = null;
    target.mGroupName = null;
  }
}
