/*
 * Binds EditTaskFragment's views, click handlers and resources from an inflated layout, and undoes
 * the view part on unbind. The constructor looks up each view by id and assigns it to the
 * fragment's field. It wires the due date, the save button and the time zone to showSetDateDialog,
 * finishWithResult and showTimeZonePicker. It also loads the status labels, the transparent color
 * and the description placeholder. unbind may run once only; it nulls the view fields and removes
 * the click listeners.
 */
package com.dalvivel.android.component.tasks.edit;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

import jp.wasabeef.richeditor.RichEditor;

public class EditTaskFragment_ViewBinding implements Unbinder {
  private EditTaskFragment target;

  /**
   * Kept so that unbind can remove the click listeners set on these views.
   */
  private View dueDateView;
  private View saveView;
  private View timeZoneView;

  public EditTaskFragment_ViewBinding(final EditTaskFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.status);
    target.mStatusView = (Spinner)view;
    view = source.findViewById(R.id.due_date);
    target.mDateView = (TextView)view;
    dueDateView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so one double tap
    // cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
          target.showSetDateDialog();
      }
    });
    view = source.findViewById(R.id.title);
    target.mTitleView = (EditText)view;
    view = source.findViewById(R.id.description);
    target.mDetailsView = (RichEditor)view;
    view = source.findViewById(R.id.action_save);
    target.mActionSave = view;
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
          target.finishWithResult();
      }
    });
    view = source.findViewById(R.id.time_zone);
    target.mTimeZoneView = (TextView)view;
    timeZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
          target.showTimeZonePicker();
      }
    });

    // Resource fields are filled after the views; unbind leaves them set and clears only views.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTaskStatusItems = res.getStringArray(R.array.task_status_items);
    target.mColorTransparent = androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent);
    target.mStringTaskDescription = res.getString(R.string.task_description);
  }

  @Override
  public void unbind() {
    EditTaskFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mDateView = null;
    target.mTitleView = null;
    target.mDetailsView = null;
    target.mActionSave = null;
    target.mTimeZoneView = null;

    dueDateView.setOnClickListener(null);
    dueDateView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    timeZoneView.setOnClickListener(null);
    timeZoneView = null;
  }
}
