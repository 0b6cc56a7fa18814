/*
 * Shows tasks grouped by category in a RecyclerView by flattening a CategorisedTasks value into a
 * list of typed rows. setCategorisedTasks builds that list, and getItemCount, getItemViewType and
 * onBindViewHolder then read it by position. Each row's getViewType selects the holder that
 * onCreateViewHolder inflates. Task holders show the title, a status label and icon, and overdue
 * and offline markers; create holders get an editor listener; header holders show a category name
 * and color. Offline task ids are read from default shared preferences in the constructor.
 */
package com.dalvivel.android.component.tasks;

import android.content.Context;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.callback.ValueCallback;
import com.dalvivel.android.model.CategorisedTasks;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.model.TaskCategory;
import com.dalvivel.android.util.AppPreferences;
import com.rabbitsoft.skillway.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Task ids parsed from the offline_tasks preference in the constructor; onBindViewHolder shows
     * the offline marker for any task whose id is in this set.
     */
    Set<Integer> offlineTaskIds;
    CategoryActionListener categoryListener;
    /**
     * When this is non-null at bind time, each task row's root gets a TaskClickListener for its
     * task; menuListener works the same way for the menu button.
     */
    BaseAdapter.ItemListener<Task> itemClickListener;
    ValueCallback<Task> menuListener;
    /**
     * Flat list built by setCategorisedTasks, indexed by adapter position; it stays null until
     * that method runs.
     */
    List<ItemRow> rows;
    /**
     * Doubles as the has-data flag: getItemCount returns 0 while this is null, so RecyclerView
     * asks for no positions before rows exists.
     */
    CategorisedTasks categorised;
    private final Context context;

    public TasksAdapter(Context context)
    {
        this.context = context;
        offlineTaskIds = AppPreferences.parseIds(PreferenceManager.getDefaultSharedPreferences(this.context).getString("offline_tasks", ""));
    }

    /**
     * viewType comes from getItemViewType: 1 is a create
     * row, 2 a category header, anything else a task row.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Every branch inflates with attachToRoot false, since RecyclerView adds the item view to
        // the parent itself.
        if (viewType == 1)
            return new TaskCreateViewHolder(LayoutInflater
                    .from(viewGroup.getContext()).inflate(R.layout.list_item_task_create, viewGroup, false));
        if (viewType == 2)
            return new TaskCategoryHeaderViewHolder(LayoutInflater
                    .from(viewGroup.getContext()).inflate(R.layout.list_header_task_category, viewGroup, false));
        else
        return new TaskViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.list_item_task, viewGroup, false));
    }

    /**
     * Row classes answer 0 for a task, 1 for a create row and 2 for a header, and these numbers
     * must stay in step with the checks in onCreateViewHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the task branch also checks the row type. The header branch casts the row outright
        // and relies on getItemViewType having given this position a header holder.
        ItemRow itemRow = rows.get(position);

        if(holder instanceof TaskViewHolder && itemRow instanceof TaskItemRow) {

            TaskViewHolder taskHolder = (TaskViewHolder)holder;
            Task task = ((TaskItemRow)itemRow).task;
            taskHolder.mTitle.setText(task.getFriendlyName());
            // getStatus must not return null, since switching on a null String throws
            // NullPointerException. Unrecognised values fall back to the not-started label.
            String status = task.getStatus();

            String statusDisplay;
            switch (status) {
                case "NOT_STARTED":
                    statusDisplay = taskHolder.mStringStatusNotStarted;
                    break;
                case "IN_PROGRESS":
                    statusDisplay = taskHolder.mStringStatusInProgress;
                    break;
                case "DEFERRED":
                    statusDisplay = taskHolder.mStringStatusDeffered;
                    break;
                case "WAITING":
                    statusDisplay = taskHolder.mStringStatusWaiting;
                    break;
                case "COMPLETED":
                    statusDisplay = taskHolder.mStringStatusCompleted;
                    break;
                default:
                    statusDisplay = taskHolder.mStringStatusNotStarted;
            }

            taskHolder.mSubtitle.setText(statusDisplay);


            // The icons use fewer cases than the labels: NOT_STARTED, COMPLETED and any other
            // value all share ic_task_regular.
            switch (task.getStatus()) {
                case "IN_PROGRESS":
                    taskHolder.mStatusImage.setImageResource(R.drawable.ic_task_inprogress);
                    break;
                case "DEFERRED":
                    taskHolder.mStatusImage.setImageResource(R.drawable.ic_task_deferred);
                    break;
                case "WAITING":
                    taskHolder.mStatusImage.setImageResource(R.drawable.ic_task_waiting);
                    break;
                default:
                    taskHolder.mStatusImage.setImageResource(R.drawable.ic_task_regular);
            }

            // Both values are epoch milliseconds, and a due date of 0 or below never marks the
            // row. Example: a task due one hour ago shows the indicator, while a due date of
            // tomorrow or 0 hides it.
            if (task.getDueDate() > 0 && task.getDueDate() < System.currentTimeMillis()) {
                taskHolder.mOverdueIndicator.setVisibility(View.VISIBLE);
            } else {
                taskHolder.mOverdueIndicator.setVisibility(View.GONE);
            }

            boolean isOffline = offlineTaskIds.contains(task.getId());
            // Visibility is set both ways on every bind, so a recycled holder drops the previous
            // task's marker.
            taskHolder.mOfflineIndicator.setVisibility(isOffline ? View.VISIBLE : View.GONE);

            if (itemClickListener != null) {
                taskHolder.mRoot.setOnClickListener(new TaskClickListener(this, task));
            }

            if (menuListener != null) {
                taskHolder.mActionsMenuButton.setOnClickListener(new TaskMenuClickListener(this, task));
            }
        }else if(holder instanceof  TaskCreateViewHolder){
            TaskCreateViewHolder createViewHolder = (TaskCreateViewHolder)holder;

            // A new listener on each bind ties the name field to the row now shown; for the
            // trailing create row, the categoryId is null.
            createViewHolder.mTaskName.setOnEditorActionListener(new TaskNameEditorListener(this, itemRow));

        }else if(holder instanceof  TaskCategoryHeaderViewHolder){
            TaskCategoryHeaderRow categoryRow = (TaskCategoryHeaderRow)itemRow;
            TaskCategoryHeaderViewHolder categoryViewHolder = (TaskCategoryHeaderViewHolder)holder;
            // With a category, getColorIndex indexes category_colors and must fall within that
            // array, or ArrayIndexOutOfBoundsException follows. A null category gets the fixed
            // Uncategorised text on blue_gray_light.
            if(categoryRow.category != null) {
                categoryViewHolder.mTitle.setText(categoryRow.category.getName());
                categoryViewHolder.mRoot.setBackgroundColor(categoryViewHolder.categoryColors[categoryRow.category.getColorIndex()]);
            }else{
                categoryViewHolder.mTitle.setText("Uncategorised");
                categoryViewHolder.mRoot.setBackgroundColor(categoryViewHolder.colorBlueGrayLight);
            }

        }

    }

    @Override
    public final int getItemCount() {

        if (categorised == null) {
            return 0;
        }

        return rows.size();
    }

    /**
     * Rebuilds rows from scratch. Each key in the categorised map that matches a TaskCategory in
     * getCategories adds its tasks, then one create row for that category; a key with no match is
     * dropped along with its tasks. All uncategorised tasks come last, then one create row with no
     * category. Example: category A with 2 tasks, B with 1 and 1 uncategorised task give
     * 2+1+1+1+1+1 = 7 rows, in the map's key order.
     */
    public final void setCategorisedTasks(CategorisedTasks categorised) {

        this.categorised = categorised;

        rows = new ArrayList<ItemRow>();

        for (Long categoryId : categorised.getCategorisedTasks().keySet()) {
            List<Task> tasks = categorised.getCategorisedTasks().get(categoryId);
            TaskCategory group = null;
            for (TaskCategory category : this.categorised.getCategories()) {
                // equals is called on each category's id, so the ids must be non-null; the match
                // is by Long value, not by identity.
                if (category.getId().equals(categoryId)) {
                    group = category;
                    break;
                }
            }
            if (group != null) {
                for (Task task : tasks) {
                    rows.add(new TaskItemRow(task));
                }
                rows.add(new TaskCreateRow(group));
            }
        }

        for (Task task : categorised.getUncategorisedTasks()) {
            rows.add(new TaskItemRow(task));
        }

        // This row is always added, so after this method getItemCount is at least 1 even for empty
        // data.
        rows.add(new TaskCreateRow());
    }


    /**
     * Base of the three row kinds. categoryId holds the owning category's id, or null for
     * uncategorised rows and for rows built without one.
     */
    static abstract class ItemRow {

        final Long categoryId;

        public ItemRow() {
            categoryId = null;
        }

        public ItemRow(Long categoryId) {
            this.categoryId = categoryId;
        }

        abstract int getViewType();
    }

    static final class TaskCategoryHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_title)
        TextView mTitle;
        @BindView(R.id.root)
        View mRoot;
        @BindArray(R.array.category_colors)
        int[] categoryColors;
        @BindColor(R.color.blue_gray_light)
        int colorBlueGrayLight;

        TaskCategoryHeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    static final class TaskCategoryHeaderRow extends TasksAdapter.ItemRow {

        TaskCategory category;

        @Override
        final int getViewType() {
            return 2;
        }
    }

    static final class TaskCreateRow extends TasksAdapter.ItemRow {

        TaskCategory category;

        /**
         * Leaves both categoryId and category null; setCategorisedTasks uses this form for the
         * final uncategorised create row.
         */
        public TaskCreateRow() {
        }

        public TaskCreateRow(TaskCategory category) {
            super(category != null ? category.getId() : null);
            this.category = category;
        }

        @Override
        final int getViewType() {
            return 1;
        }
    }

    static final class TaskItemRow extends TasksAdapter.ItemRow {
        final Task task;

        public TaskItemRow(Task task) {
            // task must be non-null; categoryId copies the id of its category, or is null when the
            // task has no category.
            super(task.getCategory() != null ? task.getCategory().getId() : null);
            this.task = task;
        }

        @Override
        final int getViewType() {
            return 0;
        }
    }

    static class TaskCreateViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.task_name)
        EditText mTaskName;


        TaskCreateViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.root)
        View mRoot;
        @BindView(R.id.status_image)
        ImageView mStatusImage;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subtitle)
        TextView mSubtitle;
        @BindView(R.id.actions_menu)
        ImageButton mActionsMenuButton;
        @BindView(R.id.overdue_indicator)
        View mOverdueIndicator;
        @BindView(R.id.offline_indicator)
        View mOfflineIndicator;
        @BindString(R.string.task_status_not_started)
        String mStringStatusNotStarted;
        @BindString(R.string.task_status_in_progress)
        String mStringStatusInProgress;
        @BindString(R.string.task_status_deferred)
        String mStringStatusDeffered;
        @BindString(R.string.task_status_waiting)
        String mStringStatusWaiting;
        @BindString(R.string.task_status_completed)
        String mStringStatusCompleted;

        TaskViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface CategoryActionListener {
        void onCategoryAction(Long categoryId, String title);
    }

}
