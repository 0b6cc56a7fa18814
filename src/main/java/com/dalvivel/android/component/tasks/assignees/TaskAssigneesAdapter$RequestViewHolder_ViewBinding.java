/*
 * Fills a RequestViewHolder from its row view: the root, avatar, name, delete-action and status
 * views, then the red, green and gray colors and the three status strings the adapter uses to
 * paint accepted, rejected and pending requests. unbind clears the target reference before the
 * view fields, so a second call throws; the colors and strings stay set.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class TaskAssigneesAdapter$RequestViewHolder_ViewBinding implements Unbinder {
  private TaskAssigneesAdapter.RequestViewHolder target;

  public TaskAssigneesAdapter$RequestViewHolder_ViewBinding(TaskAssigneesAdapter.RequestViewHolder target,
      View source) {
    this.target = target;

    // mRoot is the row's click target; the adapter sets its listener to report the selected
    // request.
    target.mRoot = source.findViewById(R.id.root);
    target.mTargetAvatar = (ImageView) source.findViewById(R.id.target_avatar);
    target.mTargetName = (TextView) source.findViewById(R.id.target_name);
    target.mActionDelete = source.findViewById(R.id.action_delete);
    target.mStatus = (TextView) source.findViewById(R.id.status);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mColorRed = ContextCompat.getColor(context, R.color.red);
    target.mColorGreen = ContextCompat.getColor(context, R.color.green);
    target.mColorGray = ContextCompat.getColor(context, R.color.gray_medium);
    target.mStringStatusAccepted = res.getString(R.string.request_status_accepted);
    target.mStringStatusRejected = res.getString(R.string.request_status_rejected);
    // The pending text goes into mStatusNone, which is the field the adapter reads for the NONE
    // status.
    target.mStatusNone = res.getString(R.string.request_status_none);
  }

  @Override
  public void unbind() {
    TaskAssigneesAdapter.RequestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTargetAvatar = null;
    target.mTargetName = null;
    target.mActionDelete = null;
    target.mStatus = null;
  }
}
