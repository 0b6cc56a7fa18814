/*
 * Connects the fragment's view fields and edit button to an inflated layout and later releases
 * them. The constructor looks up each view by id and stores it on the fragment. unbind clears the
 * same fields and the click listener, and may run only once per binding.
 */
package com.dalvivel.android.component.events.details;

import com.rabbitsoft.skillway.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvivel.android.widget.HtmlTextView;

public class EventDetailsFragment_ViewBinding implements Unbinder {
  private EventDetailsFragment fragment;

  private View actionEditView;

  public EventDetailsFragment_ViewBinding(final EventDetailsFragment fragment, View view) {
    this.fragment = fragment;

    fragment.mTitle = (TextView) view.findViewById(R.id.title);
    fragment.mDescription = (HtmlTextView) view.findViewById(com.rabbitsoft.skillway.R.id.description);
    fragment.mLocation = (TextView) view.findViewById(com.rabbitsoft.skillway.R.id.location);
    fragment.mStartDate = (TextView) view.findViewById(com.rabbitsoft.skillway.R.id.start_date);
    fragment.mAttendees = (TextView) view.findViewById(com.rabbitsoft.skillway.R.id.attendees);
    fragment.mRepeat = (TextView) view.findViewById(com.rabbitsoft.skillway.R.id.repeat);
    fragment.mAlert = (TextView) view.findViewById(com.rabbitsoft.skillway.R.id.alert_date);
    fragment.mLocationGroup = view.findViewById(com.rabbitsoft.skillway.R.id.location_group);
    fragment.mDescriptionGroup = view.findViewById(com.rabbitsoft.skillway.R.id.description_group);
    fragment.mDateGroup = view.findViewById(com.rabbitsoft.skillway.R.id.date_group);
    fragment.mAttendeesGroup = view.findViewById(com.rabbitsoft.skillway.R.id.attendees_group);
    fragment.mRepeatGroup = view.findViewById(com.rabbitsoft.skillway.R.id.repeat_group);
    fragment.mAlertGroup = view.findViewById(com.rabbitsoft.skillway.R.id.alert_group);
    // The edit button is kept in a field so unbind can remove its listener. Clicks go through
    // ButterKnife's debouncing listener to showEditEvent.
    actionEditView = view.findViewById(com.rabbitsoft.skillway.R.id.action_edit);
    actionEditView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        fragment.showEditEvent();
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailsFragment fragment = this.fragment;
    // A second unbind finds the fragment already cleared and throws rather than passing silently.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment reference first marks the binding as spent, which is what the check
    // above relies on.
    this.fragment = null;

    fragment.mTitle = null;
    fragment.mDescription = null;
    fragment.mLocation = null;
    fragment.mStartDate = null;
    fragment.mAttendees = null;
    fragment.mRepeat = null;
    fragment.mAlert = null;
    fragment.mLocationGroup = null;
    fragment.mDescriptionGroup = null;
    fragment.mDateGroup = null;
    fragment.mAttendeesGroup = null;
    fragment.mRepeatGroup = null;
    fragment.mAlertGroup = null;

    // Detaching the listener stops a view that outlives the binding from calling into the
    // fragment.
    actionEditView.setOnClickListener(null);
    actionEditView = null;
  }
}
