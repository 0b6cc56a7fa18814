/*
 * Checks the pieces the task list is built from against a backend that the rule starts for each
 * test. It covers how the server's categorised answer splits into categories, per-category lists
 * and uncategorised tasks. It also covers how TasksAdapter flattens that into task and create
 * rows, with TasksStickyHeaderAdapter deriving headers from each row's category, and how one bound
 * task row shows its status, overdue and offline markers. The first two tests share serverTasks,
 * which signs in and adds an empty category before fetching. The third needs no server data and
 * binds hand-built tasks through bind.
 */
package com.dalvivel.android.component.tasks;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.TaskCategoryDTO;
import com.dalvivel.android.model.CategorisedTasks;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the task list rests on: the categorised DTO, the adapter's rows and sticky headers, and
 * a task row's status and markers.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksRulesTest {

    /**
     * A fresh backend for each test. It clears the app's static client and points the api_base_url
     * preference at this server, so serverTasks talks to it and not to one left over from an
     * earlier test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    final Application app = RuntimeEnvironment.getApplication();
    final FrameLayout parent = new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme));

    /** The seed group's tasks (completed ones too) plus an empty category, as the server sends them. */
    CategorisedTasks serverTasks() {
        // Sign-in comes first because both calls below go through the app's own Retrofit client.
        TestSupport.signIn(backend, "demo");
        DalvivelApiService api = DalvivelApplication.getRetrofit(app).create(DalvivelApiService.class);
        // Adds a third category with no tasks and colour index 9, which the header test reads back
        // as entry 9 of the colours array. blockingGet makes the fetch below see it.
        api.createGroupTaskCategory(1, new TaskCategoryDTO.Builder().name("Empty").colorIndex(9).build()).blockingGet();
        return new CategorisedTasks(api.getGroupTasksCategorised(1, true).blockingGet());
    }

    /**
     * Keeps the list order, so the assertions check order as well as membership.
     */
    static List<Integer> ids(List<Task> tasks) {
        List<Integer> ids = new ArrayList<>();
        for (Task task : tasks) ids.add(task.getId());
        return ids;
    }

    @Test
    public void categorisedTasksMapEachCategoryToItsTasks() {
        // In the seed data, category 1 holds task 2, category 2 holds tasks 1 and 4 in that order,
        // and task 3 has no category.
        CategorisedTasks tasks = serverTasks();
        assertEquals(3, tasks.getCategories().size());
        // The empty category is the third one, and its id comes from the server, so it is read
        // rather than written out.
        long empty = tasks.getCategories().get(2).getId();
        assertEquals(java.util.Arrays.asList(2), ids(tasks.getCategorisedTasks().get(1L)));
        assertEquals(java.util.Arrays.asList(1, 4), ids(tasks.getCategorisedTasks().get(2L)));
        // A category without tasks maps to an empty list, not to a missing key.
        assertTrue(tasks.getCategorisedTasks().get(empty).isEmpty());
        assertEquals(java.util.Arrays.asList(3), ids(tasks.getUncategorisedTasks()));
    }

    @Test
    public void theAdapterEndsEachCategoryWithACreateRowUnderItsHeader() {
        TasksAdapter adapter = new TasksAdapter(app);
        adapter.setCategorisedTasks(serverTasks());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TasksAdapter.ItemRow row = adapter.rows.get(i);
            // Encodes each row as t<id> for a task or + for a create row, then adds :<categoryId>
            // when the row has one.
            rows.append(row instanceof TasksAdapter.TaskItemRow ? "t" + ((TasksAdapter.TaskItemRow) row).task.getId() : "+")
                    .append(row.categoryId == null ? "" : ":" + row.categoryId).append(' ');
            // Task rows are view type 0 and create rows type 1.
            assertEquals(row instanceof TasksAdapter.TaskItemRow ? 0 : 1, adapter.getItemViewType(i));
        }
        // Category 1 gives t2 and its create row, category 2 gives t1, t4 and its create row, and
        // empty category 3 gives only its create row. The uncategorised t3 ends the list with a
        // create row that has no category: 8 rows in all.
        assertEquals("t2:1 +:1 t1:2 t4:2 +:2 +:3 t3 + ", rows.toString());

        TasksStickyHeaderAdapter headers = new TasksStickyHeaderAdapter(adapter);
        // Position 2 is t1, so its header id is its category, 2. Positions 6 (t3) and 7 (its
        // create row) both give 0, so they share one header.
        assertEquals(2, headers.getHeaderId(2));
        assertEquals(0, headers.getHeaderId(6));
        assertEquals(0, headers.getHeaderId(7));
        RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(parent);
        // Position 5 is the empty category's create row, so the header still shows that category's
        // name and colour entry 9.
        headers.onBindHeaderViewHolder(header, 5);
        assertEquals("Empty", ((TextView) header.itemView.findViewById(R.id.category_title)).getText().toString());
        assertEquals(app.getResources().getIntArray(R.array.category_colors)[9],
                ((ColorDrawable) header.itemView.findViewById(R.id.root).getBackground()).getColor());
        // Position 6, the uncategorised task, gets the Uncategorised title.
        headers.onBindHeaderViewHolder(header, 6);
        assertEquals("Uncategorised", ((TextView) header.itemView.findViewById(R.id.category_title)).getText().toString());
    }

    /** Binds the task into a task row and gives the row. */
    View bind(TasksAdapter adapter, Task task) {
        // Replaces all rows with the single task row so that position 0 is this task. View type 0
        // below is the task row type.
        adapter.rows = new ArrayList<>();
        adapter.rows.add(new TasksAdapter.TaskItemRow(task));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void aRowIsOverdueOnlyWithADueDateInThePastAndOfflineWhenSaved() {
        // Saves ids 7 and 9 as offline before the adapter exists, so the list is in place whenever
        // the adapter reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("offline_tasks", "7,9").commit();
        TasksAdapter adapter = new TasksAdapter(app);
        // Due dates sit one minute either side of now, which is enough margin for the binding to
        // see past and future as intended.
        long now = System.currentTimeMillis();
        View past = bind(adapter, new Task.Builder().id(7).status("WAITING").dueDate(now - 60000).build());
        assertEquals(View.VISIBLE, past.findViewById(R.id.overdue_indicator).getVisibility());
        assertEquals(View.VISIBLE, past.findViewById(R.id.offline_indicator).getVisibility());
        assertEquals("Waiting", ((TextView) past.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(R.drawable.ic_task_waiting,
                shadowOf(((ImageView) past.findViewById(R.id.status_image)).getDrawable()).getCreatedFromResId());
        // Id 8 is not in the offline list, and its due date lies ahead, so both markers are gone.
        View future = bind(adapter, new Task.Builder().id(8).status("DEFERRED").dueDate(now + 60000).build());
        assertEquals(View.GONE, future.findViewById(R.id.overdue_indicator).getVisibility());
        assertEquals(View.GONE, future.findViewById(R.id.offline_indicator).getVisibility());
        // With no due date the row is not overdue, even though id 9 is saved offline.
        View none = bind(adapter, new Task.Builder().id(9).status("NOT_STARTED").build());
        assertEquals(View.GONE, none.findViewById(R.id.overdue_indicator).getVisibility());
    }
}
