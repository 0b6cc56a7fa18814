/*
 * Connects the dialog's recycler view, toolbar and title fields to their views and routes
 * close-button taps to closeDialog; unbind undoes both.
 */
package com.dalvivel.android.component.groups;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class GroupsDialogFragment_ViewBinding implements Unbinder {
  private GroupsDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View closeButton;

  public GroupsDialogFragment_ViewBinding(final GroupsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
    target.mToolbar = (Toolbar) source.findViewById(R.id.toolbar);
    target.mToolbarTitle = (TextView) source.findViewById(R.id.toolbar_title);
    view = source.findViewById(R.id.close_button);
    closeButton = view;
    // The debouncing listener ignores taps that come in before it has re-enabled itself, so a
    // quick double tap runs closeDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    GroupsDialogFragment target = this.target;
    // A second unbind fails here because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
