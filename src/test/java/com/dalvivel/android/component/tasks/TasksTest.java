/*
 * Drives the Tasks tab end to end against the test backend and checks each action both in the
 * backend's store and in the list the user sees. Every test starts from openTasks and then acts
 * through menus, dialogs, a category's quick-create row, or a task's actions via act. Server calls
 * finish asynchronously, so the tests mostly poll with await until the store or the adapter shows
 * the result. The helpers titles, row, status, layOut, findText and act, and the fields backend,
 * tasks and main, are inherited from TaskScreens.
 */
package com.dalvivel.android.component.tasks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.tasks.details.TaskDetailsActivity;
import com.dalvivel.android.component.tasks.edit.EditTaskActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.util.DeepLinkOpener;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task list and its actions, from the Tasks tab of the main screen against the test backend. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends TaskScreens {

    @Test
    public void listsTasksByCategoryWithStatusAndOverdueMarker() {
        // Task 3 is made due an hour ago on the server before the list loads, so its row must
        // carry the overdue marker.
        backend.store().edit("tasks", 3, t -> t.addProperty("dueDate", System.currentTimeMillis() - 3600000));
        openTasks();
        List<String> titles = titles();
        assertTrue(titles.containsAll(java.util.Arrays.asList("Book the venue", "Prepare the offsite agenda", "Collect feedback")));
        // The list ends with a create row, which titles reports as +.
        assertEquals("+", titles.get(titles.size() - 1));
        // This task only appears once the filter shows completed tasks, as the next test proves.
        assertTrue(!titles.contains("Send the invitations"));
        View agenda = row("Prepare the offsite agenda");
        assertEquals("In progress", ((TextView) agenda.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(View.GONE, agenda.findViewById(R.id.overdue_indicator).getVisibility());
        assertEquals(View.VISIBLE, row("Collect feedback").findViewById(R.id.overdue_indicator).getVisibility());
        // each category starts under its own sticky header
        RecyclerView.LayoutManager layout = tasks.mRecyclerView.getLayoutManager();
        // A positive top decoration height means a sticky header is drawn above the row. The
        // agenda and Collect feedback each begin their own section.
        assertTrue(layout.getTopDecorationHeight(agenda) > 0);
        assertTrue(layout.getTopDecorationHeight(row("Collect feedback")) > 0);
    }

    @Test
    public void theFilterMenuShowsCompletedTasks() {
        openTasks();
        // Checking the dialog's prompt box and confirming reloads the list with completed tasks
        // included.
        tasks.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter_list));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setPromptCheckBoxChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> titles().contains("Send the invitations"));
    }

    @Test
    public void createsACategoryWithAColour() {
        openTasks();
        // On the Tasks tab the floating button opens the new-category dialog, whose name field and
        // colour radio are filled before confirming.
        tasks.mAddTaskFab.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.editText)).setText("Later");
        ((RadioButton) dialog.getCustomView().findViewById(R.id.color3)).setChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        JsonObject later = await(() -> backend.store().all("categories").stream()
                .filter(c -> c.get("name").getAsString().equals("Later")).findFirst().orElse(null));
        // Radio button color3 is stored as colour index 3.
        assertEquals(3, later.get("colorIndex").getAsInt());
        // Waits for the adapter's own data, not just the server, to hold the new category.
        await(() -> tasks.adapter.categorised.getCategories().stream().anyMatch(c -> c.getName().equals("Later")));
    }

    @Test
    public void deletingACategoryLeavesItsTasksUncategorised() {
        openTasks();
        tasks.onOptionsItemSelected(new RoboMenuItem(R.id.action_categories_edit));
        RecyclerView categories = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layOut(categories);
        // The delete button is found through the parent of the Backlog title, the row holding
        // both.
        View backlog = findText(categories, "Backlog");
        ((View) backlog.getParent()).findViewById(R.id.button_delete).performClick();
        // Backlog is category 1, whose only task is task 2.
        await(() -> backend.store().get("categories", 1) == null);
        await(() -> tasks.adapter.categorised.getUncategorisedTasks().stream().anyMatch(t -> t.getId() == 2));
        assertTrue(titles().contains("Book the venue"));
        // After the delete, task 2 stays on the server without a categoryId, and the list shows it
        // among the uncategorised tasks.
        assertTrue(!backend.store().get("tasks", 2).has("categoryId"));
        // no header of its own: it follows "Collect feedback" under the one "Uncategorised" header
        assertEquals(0, tasks.mRecyclerView.getLayoutManager().getTopDecorationHeight(row("Book the venue")));
    }

    /** Types the name into the quick-create row of category 2 and confirms it. */
    void quickCreate(String name) {
        // The list is laid out first because the adapter position found below is used as a child
        // index. That only matches while every row up to it is on screen.
        layOut(tasks.mRecyclerView);
        int position = -1;
        for (int i = 0; i < tasks.adapter.rows.size(); i++) {
            TasksAdapter.ItemRow row = tasks.adapter.rows.get(i);
            // Keeps the create row belonging to category 2. Each category has one.
            if (row instanceof TasksAdapter.TaskCreateRow && Long.valueOf(2).equals(row.categoryId)) position = i;
        }
        EditText field = tasks.mRecyclerView.getChildAt(position).findViewById(R.id.task_name);
        field.setText(name);
        // The keyboard's Done action is what submits the typed name.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void quickCreatesATaskInACategory() {
        openTasks();
        quickCreate("Call the caterer");
        JsonObject created = await(() -> backend.store().all("tasks").stream()
                .filter(t -> t.get("friendlyName").getAsString().equals("Call the caterer")).findFirst().orElse(null));
        // A quick-created task takes the row's category and starts as NOT_STARTED.
        assertEquals(2, created.get("categoryId").getAsInt());
        assertEquals("NOT_STARTED", created.get("status").getAsString());
        await(() -> row("Call the caterer"));
    }

    @Test
    public void aTaskTheServerRefusesShowsAnError() {
        openTasks();
        // the category is deleted elsewhere while its row is still shown
        DalvivelApplication.getRetrofit(main).create(DalvivelApiService.class).deleteGroupTaskCategory(1, 2).blockingAwait();
        quickCreate("Call the caterer");
        // The server refuses a task in the deleted category, and the app shows its generic error
        // toast. await is needed because the failure arrives asynchronously.
        await(() -> main.getString(R.string.error_message_generic_light).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editsATaskAndTheListShowsIt() {
        openTasks();
        act("Collect feedback", "Edit");
        // The editor is started for a result. The test builds it from the recorded intent and
        // later hands its result back by hand.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.title)).setText("Collect all feedback");
        ((Spinner) edit.findViewById(R.id.status)).setSelection(2);
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(edit.isFinishing());
        // Delivers the editor's result code and intent to the main activity as the system would,
        // which is what leads to the update checked below.
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(() -> "Collect all feedback".equals(backend.store().get("tasks", 3).get("friendlyName").getAsString()));
        // Spinner position 2 is DEFERRED, matching the order EditTaskRulesTest pins.
        assertEquals("DEFERRED", status(3));
        await(() -> row("Collect all feedback"));
    }

    @Test
    public void startsPausesAndCompletesATaskKeepingItsTimeZone() {
        // Task 3 gets a time zone on the server first, so the last assertion shows that the three
        // status changes keep it.
        backend.store().edit("tasks", 3, t -> t.addProperty("timeZone", "Europe/Berlin"));
        openTasks();
        act("Collect feedback", "Start");
        // Start leads to IN_PROGRESS, Pause to WAITING and Complete to COMPLETED. Each step waits
        // for both the store and the row's subtitle.
        await(() -> "IN_PROGRESS".equals(status(3)));
        await(() -> "In progress".equals(((TextView) row("Collect feedback").findViewById(R.id.subtitle)).getText().toString()));
        act("Collect feedback", "Pause");
        await(() -> "WAITING".equals(status(3)));
        await(() -> "Waiting".equals(((TextView) row("Collect feedback").findViewById(R.id.subtitle)).getText().toString()));
        act("Collect feedback", "Complete");
        await(() -> "COMPLETED".equals(status(3)));
        // A completed task drops out of the list, since completed tasks are hidden by default.
        await(() -> row("Collect feedback") == null);
        assertEquals("Europe/Berlin", backend.store().get("tasks", 3).get("timeZone").getAsString());
    }

    @Test
    public void deletesATask() {
        openTasks();
        act("Collect feedback", "Delete");
        // status gives null once the task is gone from the store.
        await(() -> status(3) == null);
        await(() -> row("Collect feedback") == null);
    }

    @Test
    public void assignsATaskToMyself() {
        openTasks();
        act("Collect feedback", "Assign to me");
        // Assign to me records a task request for task 3 in the store, polled for here.
        JsonObject request = await(() -> backend.store().all("taskRequests").stream()
                .filter(r -> r.get("taskId").getAsInt() == 3).findFirst().orElse(null));
        // The request targets user id 1 and is already ACCEPT rather than pending.
        assertEquals(1, request.getAsJsonObject("target").get("id").getAsInt());
        assertEquals("ACCEPT", request.get("status").getAsString());
    }

    @Test
    public void savesATaskOfflineAndItsLinkOpensTheOfflineCopy() {
        openTasks();
        act("Prepare the offsite agenda", "Save offline");
        // Saving offline shows the offline marker on the row, records the id in the offline_tasks
        // preference (here just "1") and copies the task into Realm.
        await(() -> row("Prepare the offsite agenda").findViewById(R.id.offline_indicator).getVisibility() == View.VISIBLE);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("offline_tasks", ""));
        assertEquals("Prepare the offsite agenda",
                RealmProvider.getRealm().where(Task.class).equalTo("id", 1).findFirst().getFriendlyName());
        // The task is renamed on the server afterwards, so the title below shows the details
        // screen uses the offline copy and not a fresh fetch.
        backend.store().edit("tasks", 1, t -> t.addProperty("friendlyName", "Renamed on the server"));
        // The deep link for task 1 in group 1 becomes an activity start, which the test builds
        // itself.
        DeepLinkOpener.open(main, Uri.parse("dalvivel://task/1?group=1"));
        Intent link = shadowOf(main).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(TaskDetailsActivity.class, link).setup().get();
        assertEquals("Prepare the offsite agenda", details.getTitle().toString());
    }
}
