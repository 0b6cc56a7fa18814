/*
 * Binds the four views of one event row (root, name, time and menu button) by id from the row
 * view, and unbind clears them again. A second unbind throws IllegalStateException because target
 * was nulled.
 */
package com.dalvivel.android.component.events;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class EventsAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.EventViewHolder target;

  public EventsAdapter$EventViewHolder_ViewBinding(EventsAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    target.mRoot = source.findViewById(R.id.root);
    target.mName = (TextView) source.findViewById(R.id.event_name);
    target.mTime = (TextView) source.findViewById(R.id.event_time);
    target.mMenu = source.findViewById(R.id.menu);
  }

  @Override
  public void unbind() {
    EventsAdapter.EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mName = null;
    target.mTime = null;
    target.mMenu = null;
  }
}
