/*
 * Binds the title EditText and the RichTextEditView by id from the given root view, and unbind
 * clears both. A second unbind throws IllegalStateException, because target is nulled on the
 * first.
 */
package com.dalvivel.android.component.discussions.edit;

import com.rabbitsoft.skillway.R;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.dalvivel.android.widget.RichTextEditView;

public class EditDiscussionActivity_ViewBinding implements Unbinder {
  private EditDiscussionActivity target;

  public EditDiscussionActivity_ViewBinding(EditDiscussionActivity target, View source) {
    this.target = target;

    // The title id shared its value with the design library's R.id.title; it is the app's own id.
    target.mTitleView = (EditText) source.findViewById(R.id.title);
    target.mDetailsView = (RichTextEditView) source.findViewById(com.rabbitsoft.skillway.R.id.details);
  }

  @Override
  public void unbind() {
    EditDiscussionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDetailsView = null;
  }
}
