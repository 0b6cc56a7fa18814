/*
 * Connects a CategoryViewHolder's mName text and mDeleteButton to the name and button_delete views
 * inside its item view, and clears them again on unbind. The constructor keeps the holder as
 * target so that unbind can reach it later.
 */
package com.dalvivel.android.component.tasks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class EditCategoriesAdapter$CategoryViewHolder_ViewBinding
  implements Unbinder
{
  private EditCategoriesAdapter.CategoryViewHolder target;
  
  public EditCategoriesAdapter$CategoryViewHolder_ViewBinding(EditCategoriesAdapter.CategoryViewHolder paramCategoryViewHolder, View paramView)
  {
    this.target = paramCategoryViewHolder;
    paramCategoryViewHolder.mName = ((TextView)paramView.findViewById(R.id.name));
    paramCategoryViewHolder.mDeleteButton = ((ImageButton)paramView.findViewById(R.id.button_delete));
  }
  
  @Override
  public void unbind()
  {
    EditCategoriesAdapter.CategoryViewHolder localCategoryViewHolder = this.target;
    // A second unbind finds target already null and throws.
    if (localCategoryViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localCategoryViewHolder.mName = null;
    localCategoryViewHolder.mDeleteButton = null;
  }
}
