/*
 * Connects the discussions fragment's list view and its add button, whose taps call
 * showAddDiscussion through a debouncing listener, and undoes both on unbind. The button view is
 * kept in a field so unbind can remove its listener.
 */
package com.dalvivel.android.component.discussions;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class DiscussionsFragment_ViewBinding implements Unbinder {
  private DiscussionsFragment target;

  private View addDiscussionView;

  public DiscussionsFragment_ViewBinding(final DiscussionsFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
    view = source.findViewById(R.id.add_discussion);
    addDiscussionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAddDiscussion();
      }
    });
  }

  @Override
  public void unbind() {
    DiscussionsFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener drops the button's reference to the fragment.
    addDiscussionView.setOnClickListener(null);
    addDiscussionView = null;
  }
}
