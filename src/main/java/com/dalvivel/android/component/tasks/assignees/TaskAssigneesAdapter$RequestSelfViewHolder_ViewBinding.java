/*
 * Fills a RequestSelfViewHolder from its row view: six views are found by id, and then a gray
 * color and the status-none string are read from the view's resources. unbind drops the target
 * reference first, so a repeated call throws, and then nulls the six view fields; the color and
 * string fields keep their values.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class TaskAssigneesAdapter$RequestSelfViewHolder_ViewBinding implements Unbinder {
  private TaskAssigneesAdapter.RequestSelfViewHolder target;

  public TaskAssigneesAdapter$RequestSelfViewHolder_ViewBinding(
      TaskAssigneesAdapter.RequestSelfViewHolder target, View source) {
    this.target = target;

    // If the layout lacks one of these ids, findViewById returns null and the cast passes that
    // null on to the field.
    target.mTargetAvatar = (ImageView) source.findViewById(R.id.target_avatar);
    target.mTargetName = (TextView) source.findViewById(R.id.target_name);
    target.mActionDelete = source.findViewById(R.id.action_delete);
    target.mStatus = (TextView) source.findViewById(R.id.status);
    target.mActionAccept = (Button) source.findViewById(R.id.button_accept);
    target.mActionReject = (Button) source.findViewById(R.id.button_reject);

    // The color and string come from the resources of the Context the row view was created with.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mColorGray = ContextCompat.getColor(context, R.color.gray_medium);
    target.mStringStatusNone = res.getString(R.string.request_status_none);
  }

  @Override
  public void unbind() {
    TaskAssigneesAdapter.RequestSelfViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTargetAvatar = null;
    target.mTargetName = null;
    target.mActionDelete = null;
    target.mStatus = null;
    target.mActionAccept = null;
    target.mActionReject = null;
  }
}
