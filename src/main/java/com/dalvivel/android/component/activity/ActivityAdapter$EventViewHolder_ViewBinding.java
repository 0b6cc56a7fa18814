/*
 * Copies the four row views of an EventViewHolder out of the inflated item view by id, in the form
 * ButterKnife.bind uses. unbind nulls those fields again so the holder no longer references the
 * views.
 */
package com.dalvivel.android.component.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class ActivityAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private ActivityAdapter.EventViewHolder target;

  public ActivityAdapter$EventViewHolder_ViewBinding(ActivityAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    target.mRoot = source.findViewById(R.id.root);
    target.mImage = (ImageView) source.findViewById(R.id.image);
    target.mMessage = (TextView) source.findViewById(R.id.message);
    target.mDate = (TextView) source.findViewById(R.id.date);
  }

  @Override
  public void unbind() {
    ActivityAdapter.EventViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mImage = null;
    target.mMessage = null;
    target.mDate = null;
  }
}
