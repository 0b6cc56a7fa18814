/*
 * Lists task categories, each with its name and a delete button. It is built on BaseAdapter, which
 * supplies the items list, and this class overrides the layout and holder hooks. Binding casts
 * both the holder and items.get(position), so items must hold only TaskCategory objects.
 */
package com.dalvivel.android.component.tasks;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.model.TaskCategory;
import com.rabbitsoft.skillway.R;

public final class EditCategoriesAdapter extends BaseAdapter
{
    CategoryDeleteListener listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;
        TaskCategory category = (TaskCategory)items.get(position);
        categoryViewHolder.mName.setText(category.getName());
        // A new CategoryClickListener is made on each bind, so a recycled delete button stays tied
        // to the category it now shows.
        categoryViewHolder.mDeleteButton.setOnClickListener(new CategoryClickListener(this, category));
    }

    @Override
    protected final RecyclerView.ViewHolder createViewHolder(View v, int position) {
        return new CategoryViewHolder(v);
    }

    @Override
    protected final int getItemLayout(int position) {
        return R.layout.list_item_category;
    }

    public static interface CategoryDeleteListener {

        void onCategorySelected(TaskCategory taskcategory);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.button_delete)
        ImageButton mDeleteButton;
        @BindView(R.id.name)
        TextView mName;

        CategoryViewHolder(View v) {
            super(v);
            // Fills mName and mDeleteButton through the matching generated _ViewBinding class.
            ButterKnife.bind(this, v);
        }
    }
}
