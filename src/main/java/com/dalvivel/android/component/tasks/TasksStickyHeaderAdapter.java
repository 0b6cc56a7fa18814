/*
 * Supplies the sticky category headers that StickyHeaderDecoration draws over the task list. It
 * reads the task adapter's rows by position, and consecutive rows with the same header id share
 * one header. The header shows the category name on that category's colour, or Uncategorised on
 * light blue-gray.
 */
package com.dalvivel.android.component.tasks;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.model.TaskCategory;
import com.rabbitsoft.skillway.R;

public final class TasksStickyHeaderAdapter implements ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter {

    /**
     * Shared with TasksFragment, so the headers always match the adapter's current rows.
     */
    private TasksAdapter adapter;

    public TasksStickyHeaderAdapter(TasksAdapter adapter) {
        this.adapter = adapter;
    }

    // rows without a category share header id 0
    @Override
    public final long getHeaderId(int position) {
        TasksAdapter.ItemRow row = adapter.rows.get(position);
        return (row.categoryId != null) ? row.categoryId : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated against the list for layout params but not attached to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_header_task_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int position) {

        ViewHolder headerView = (ViewHolder) vh;
        TasksAdapter.ItemRow itemRow = adapter.rows.get(position);

        // A null categoryId is the uncategorised group. It is checked first, so the branches below
        // can assume a category id.
        if (itemRow.categoryId == null) {
            ((ViewHolder) vh).mTitle.setText("Uncategorised");
            ((ViewHolder) vh).mRoot.setBackgroundColor(headerView.colorBlueGrayLight);
        } else if (itemRow instanceof TasksAdapter.TaskItemRow) {
            // For task rows the category comes from the task itself, so it must be non-null
            // whenever categoryId is set.
            TaskCategory category =
                    ((TasksAdapter.TaskItemRow) itemRow).task.getCategory();
            headerView.mTitle.setText(category.getName());
            // The colour index selects an entry of the category_colors array, so it must lie
            // within that array's length.
            headerView.mRoot.setBackgroundColor(
                    headerView.categoryColors[category.getColorIndex()]);
        } else if (itemRow instanceof TasksAdapter.TaskCategoryHeaderRow) {
            TaskCategory category =
                    ((TasksAdapter.TaskCategoryHeaderRow) itemRow).category;
            // Header and create rows may carry no category; their title and background are then
            // not set here.
            if (category != null) {
                headerView.mTitle.setText(category.getName());
                headerView.mRoot.setBackgroundColor(
                        headerView.categoryColors[category.getColorIndex()]);
            }
        } else if (itemRow instanceof TasksAdapter.TaskCreateRow) {
            TaskCategory category =
                    ((TasksAdapter.TaskCreateRow) itemRow).category;
            if (category != null) {
                headerView.mTitle.setText(category.getName());
                headerView.mRoot.setBackgroundColor(
                        headerView.categoryColors[category.getColorIndex()]);
            }
        }
    }

    /**
     * Holds the header views plus the category colour array and the fallback colour, all filled by
     * ButterKnife.bind in the constructor.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindArray(R.array.category_colors) int[] categoryColors;
        @BindColor(R.color.blue_gray_light) int colorBlueGrayLight;
        @BindView(R.id.category_title) TextView mTitle;
        @BindView(R.id.root) View mRoot;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
