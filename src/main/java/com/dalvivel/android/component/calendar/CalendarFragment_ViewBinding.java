/*
 * Binds CalendarFragment's calendar view, its add-event click and its accent colour and dot radius
 * from the inflated layout. The constructor sets the fields and wires the click, and unbind undoes
 * them. unbind may run only once.
 */
package com.dalvivel.android.component.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.rabbitsoft.skillway.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  private View addEventView;

  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    View view;
    target.mCalendar = (MaterialCalendarView) source.findViewById(R.id.calendar);
    view = source.findViewById(R.id.add_event);
    addEventView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps starts showAddEvent
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddEvent();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mColorAccent = androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent);
    // The radius is converted to whole pixels, which is the unit DotSpan receives in the fragment.
    target.mCalendarSpanRadius = res.getDimensionPixelSize(R.dimen.calendar_dot_span_radius);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendar = null;

    // The listener is detached so the view no longer holds the fragment after unbind.
    addEventView.setOnClickListener(null);
    addEventView = null;
  }
}
