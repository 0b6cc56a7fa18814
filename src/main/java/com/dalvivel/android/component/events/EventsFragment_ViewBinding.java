/*
 * Binds the list, the empty-state container, the empty image and the empty text by id from the
 * fragment's root view, and unbind nulls all four. Unbinding twice throws IllegalStateException
 * because the target is cleared on the first call.
 */
package com.dalvivel.android.component.events;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    this.target = target;

    target.mEventList = (RecyclerView) source.findViewById(R.id.recyclerView);
    target.mEmptyContentLayout = source.findViewById(R.id.empty_content_view);
    target.mEmptyImage = (ImageView) source.findViewById(R.id.empty_image);
    target.mEmptyText = (TextView) source.findViewById(R.id.empty_text);
  }

  @Override
  public void unbind() {
    EventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventList = null;
    target.mEmptyContentLayout = null;
    target.mEmptyImage = null;
    target.mEmptyText = null;
  }
}
