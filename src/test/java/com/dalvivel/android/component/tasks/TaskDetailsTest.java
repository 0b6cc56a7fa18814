/*
 * Tests TaskDetailsActivity, which is opened from a row of the Tasks list reached through
 * TaskScreens.openTasks, and which reuses that class's backend, layOut and findText. Each test
 * opens a task by title and acts through its views or dialogs. It then awaits two things: the
 * backend record, read with requestStatus or status, and the updated text on screen. So both the
 * server and the UI are checked. Assignee and comment rows sit inside RecyclerViews, which must be
 * laid out again on every poll before their children can be searched.
 */
package com.dalvivel.android.component.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.component.notes.Screens;
import com.dalvivel.android.component.tasks.details.TaskDetailsActivity;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Task details (from a list row): the task, its assignees and its comments. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest extends TaskScreens {

    /**
     * Set by openDetails; text, assignees and assignee all read from it, so openDetails must be
     * called first.
     */
    TaskDetailsActivity details;

    /** Opens the list, taps the task's row and starts the details screen it asks for. */
    TaskDetailsActivity openDetails(String title) {
        openTasks();
        row(title).performClick();
        // The row click only asks for the activity; the test builds it from main's next started
        // Intent.
        details = Robolectric.buildActivity(TaskDetailsActivity.class, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity())
                .setup().get();
        return details;
    }

    String text(int id) {
        // The id must name a TextView, otherwise the cast throws.
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** The assignees list once it shows the expected number of rows (with the add row). */
    RecyclerView assignees(int rows) {
        // Only the RecyclerView inside the assignees container is searched, not the comments list,
        // which shares the same inner id.
        RecyclerView list = details.findViewById(R.id.assignees_container).findViewById(R.id.recyclerView);
        return await(() -> {
            layOut(list);
            // Counts include the add row, so a task with no assignees shows 1, as
            // assignsAMemberPickedFromTheGroup expects.
            return list.getChildCount() == rows ? list : null;
        });
    }

    View assignee(String name) {
        RecyclerView list = details.findViewById(R.id.assignees_container).findViewById(R.id.recyclerView);
        layOut(list);
        TextView found = findText(list, name);
        // Returns the whole row holding the name, so its status text and buttons can be reached;
        // null when no row shows the name yet.
        return found == null ? null : list.findContainingItemView(found);
    }

    String requestStatus(int id) {
        JsonObject request = backend.store().get("taskRequests", id);
        // Null once the request is deleted, which removesAnAssignee waits for.
        return request == null ? null : request.get("status").getAsString();
    }

    @Test
    public void showsTheTaskWithItsAssigneesAndComments() {
        openDetails("Prepare the offsite agenda");
        assertEquals("Prepare the offsite agenda", details.getTitle().toString());
        assertEquals("In progress", text(R.id.task_status));
        // Only the time-zone suffix is checked, so the test does not depend on the formatted date.
        assertEquals(true, text(R.id.task_due_date).endsWith("(UTC)"));
        assertEquals("This week", text(R.id.task_category));
        assertEquals("Created by Dana Demo", text(R.id.task_author));
        assertEquals("Draft and share it.", text(R.id.task_description).trim());
        // Awaited because assignee rows load after the task's own fields.
        assertEquals("Accepted", ((TextView) await(() -> assignee("Sam Second")).findViewById(R.id.status)).getText().toString());
        RecyclerView comments = details.findViewById(R.id.comments_container).findViewById(R.id.recyclerView);
        await(() -> {
            layOut(comments);
            // Waits until a comment row shows this exact text.
            return findText(comments, "I can help with this.");
        });
    }

    @Test
    public void acceptsMyPendingAssignment() {
        openDetails("Book the venue");
        View mine = await(() -> assignee("Dana Demo"));
        // Accept and reject buttons are used on the signed-in user's own row, which starts as
        // Pending.
        assertEquals("Pending", ((TextView) mine.findViewById(R.id.status)).getText().toString());
        mine.findViewById(R.id.button_accept).performClick();
        // Request 1 holds the signed-in user's assignment on this task; the store must record
        // ACCEPT before the label is checked.
        await(() -> "ACCEPT".equals(requestStatus(1)));
        await(() -> "Accepted".equals(((TextView) assignee("Dana Demo").findViewById(R.id.status)).getText().toString()));
    }

    @Test
    public void rejectsMyPendingAssignment() {
        openDetails("Book the venue");
        await(() -> assignee("Dana Demo")).findViewById(R.id.button_reject).performClick();
        await(() -> "REJECT".equals(requestStatus(1)));
        await(() -> "Rejected".equals(((TextView) assignee("Dana Demo").findViewById(R.id.status)).getText().toString()));
    }

    @Test
    public void setsAnotherAssigneesStatusFromItsRow() {
        openDetails("Prepare the offsite agenda");
        // Tapping another member's row, rather than one's own, opens a status-choice dialog titled
        // with that member's name.
        await(() -> assignee("Sam Second")).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Status of Sam Second", dialog.getTitleView().getText().toString());
        // Choosing row 1 of the dialog is expected to store REJECT for request 2.
        Screens.row(dialog.getRecyclerView(), 1).performClick();
        await(() -> "REJECT".equals(requestStatus(2)));
        await(() -> "Rejected".equals(((TextView) assignee("Sam Second").findViewById(R.id.status)).getText().toString()));
    }

    @Test
    public void removesAnAssignee() {
        openDetails("Prepare the offsite agenda");
        await(() -> assignee("Sam Second")).findViewById(R.id.action_delete).performClick();
        // Deletion removes the request record itself rather than changing its status.
        await(() -> requestStatus(2) == null);
        assertNull(assignee("Sam Second"));
    }

    @Test
    public void assignsAMemberPickedFromTheGroup() {
        openDetails("Collect feedback");
        RecyclerView list = assignees(1);
        // The only child is the add row, and tapping it opens the member picker.
        list.getChildAt(0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView members = dialog.getRecyclerView();
        // The picker's members load asynchronously, so the list is laid out and searched on every
        // attempt.
        View sam = await(() -> {
            layOut(members);
            TextView name = findText(members, "Sam Second");
            return name == null ? null : members.findContainingItemView(name);
        });
        sam.findViewById(R.id.action_add).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        JsonObject request = await(() -> backend.store().all("taskRequests").stream()
                .filter(r -> r.get("taskId").getAsInt() == 3).findFirst().orElse(null));
        assertEquals(2, request.getAsJsonObject("target").get("id").getAsInt());
        assertNotNull(await(() -> assignee("Sam Second")));
    }

    @Test
    public void changesTheStatusFromTheDetails() {
        openDetails("Collect feedback");
        details.findViewById(R.id.task_status).performClick();
        // Row 3 of the status dialog is expected to store WAITING and show "Waiting".
        Screens.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 3).performClick();
        await(() -> "WAITING".equals(status(3)));
        await(() -> "Waiting".equals(text(R.id.task_status)));
    }

    @Test
    public void commentsOnTheTask() {
        openDetails("Prepare the offsite agenda");
        View comments = details.findViewById(R.id.comments_container);
        ((EditText) comments.findViewById(R.id.message)).setText("On it");
        comments.findViewById(R.id.send_message).performClick();
        await(() -> backend.store().all("comments").stream()
                .anyMatch(c -> c.get("target").getAsString().equals("tasks/1") && c.get("comment").getAsString().equals("On it")));
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        await(() -> {
            layOut(list);
            return findText(list, "On it");
        });
    }
}
