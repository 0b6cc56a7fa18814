/*
 * Binds the editor's title field and rich text view from the inflated layout into the activity,
 * and nulls both again on unbind. A second unbind throws, because the first one clears the target
 * reference.
 */
package com.dalvivel.android.component.notes.edit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.dalvivel.android.widget.RichTextEditView;
import com.rabbitsoft.skillway.R;

public class EditNoteActivity_ViewBinding implements Unbinder {
  private EditNoteActivity target;

  public EditNoteActivity_ViewBinding(EditNoteActivity target, View source) {
    this.target = target;

    target.mRichEdit = (RichTextEditView) source.findViewById(R.id.rich_edit);
    target.mTitleEdit = (EditText) source.findViewById(R.id.edit_title);
  }

  @Override
  public void unbind() {
    EditNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRichEdit = null;
    target.mTitleEdit = null;
  }
}
