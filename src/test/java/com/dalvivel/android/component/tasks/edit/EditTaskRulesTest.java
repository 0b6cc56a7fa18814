/*
 * Checks EditTaskActivity as a caller would use it. edit() starts the editor from another activity
 * and rebuilds it from the recorded intent, and save() fires the toolbar's save action. The result
 * intent carries the edited task under result_task_data as a Parceler parcel, which the tests
 * unwrap. The tests pin the spinner's position-to-status mapping, the fields a save must keep, how
 * recreation affects the form and a picked zone, and the refusal of a blank title.
 */
package com.dalvivel.android.component.tasks.edit;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.component.notes.Screens;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.util.TimeZoneList;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.rabbitsoft.skillway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The task editor's rules: the status list's order, the kept task fields, the title it requires. */
@RunWith(RobolectricTestRunner.class)
public class EditTaskRulesTest {

    /** The editor as a caller starts it, for a task due in Berlin time. */
    EditTaskActivity edit() {
        // Launching from another activity records the start intent, so the editor can be built
        // from exactly what start put in it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The due date 86400000 ms is one day after the epoch.
        EditTaskActivity.start(caller, new Task.Builder().id(5).friendlyName("Plan").status("NOT_STARTED")
                .group(new Group()).dueDate(86400000L).timeZone(TimeZone.getTimeZone("Europe/Berlin")).build());
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
    }

    static void save(EditTaskActivity edit) {
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
    }

    @Test
    public void theStatusListPositionsAreTheStatusesInOrder() {
        EditTaskActivity edit = edit();
        List<String> statuses = new ArrayList<>();
        // Each pass saves the same editor with a different status. Id, zone and due date must come
        // back unchanged every time.
        for (int position = 0; position < 5; position++) {
            ((Spinner) edit.findViewById(R.id.status)).setSelection(position);
            save(edit);
            Task task = Parcels.unwrap(shadowOf(edit).getResultIntent().getParcelableExtra("result_task_data"));
            statuses.add(task.getStatus());
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
            assertEquals(5, task.getId());
            assertEquals("Europe/Berlin", task.getTimeZone().getID());
            assertEquals(86400000L, task.getDueDate());
        }
        // Positions 0 to 4 give the statuses in this order.
        assertEquals(Arrays.asList("NOT_STARTED", "IN_PROGRESS", "DEFERRED", "WAITING", "COMPLETED"), statuses);
    }

    @Test
    public void aRecreatedEditorHoldsOneFormWithItsFieldsAndTheZonePickedForANewTask() {
        // An editor for an existing task, recreated once, still shows the task's Berlin zone.
        EditTaskActivity existing = Robolectric.buildActivity(EditTaskActivity.class, edit().getIntent()).setup().recreate().get();
        assertEquals("Europe/Berlin", ((TextView) existing.findViewById(R.id.time_zone)).getText().toString());
        // An intent with a group but no task opens the editor for a new task.
        Intent intent = new Intent().putExtra("extra_group", Parcels.wrap(new Group()));
        ActivityController<EditTaskActivity> controller = Robolectric.buildActivity(EditTaskActivity.class, intent).setup();
        controller.get().findViewById(R.id.time_zone).performClick();
        // Picks the first zone in the dialog. Its id is read from TimeZoneList to compare with.
        Screens.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0).performClick();
        String picked = TimeZoneList.getTimeZoneEntries().get(0).first.getID();
        EditTaskActivity edit = controller.recreate().get();
        // After recreation exactly one fragment exists, so no second form is stacked on the first.
        assertEquals(1, edit.getSupportFragmentManager().getFragments().size());
        // The zone picked before recreation survives it and is the one saved below.
        assertEquals(picked, ((TextView) edit.findViewById(R.id.time_zone)).getText().toString());
        ((EditText) edit.findViewById(R.id.title)).setText("Pack");
        save(edit);
        Task task = Parcels.unwrap(shadowOf(edit).getResultIntent().getParcelableExtra("result_task_data"));
        assertEquals(picked, task.getTimeZone().getID());
    }

    @Test
    public void anEditorSetUpWithoutArguments() {
        // Passes as long as injecting arguments into a fragment made without any does not throw.
        FragmentArgs.inject(new EditTaskFragment());
    }

    @Test
    public void aBlankTitleIsRefusedAndTheEditorStays() {
        EditTaskActivity edit = edit();
        ((EditText) edit.findViewById(R.id.title)).setText("  ");
        // A title of two spaces counts as blank. The editor stays open, sets no result and shows
        // the empty-title toast.
        save(edit);
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
        assertEquals(edit.getString(R.string.error_task_title_empty), ShadowToast.getTextOfLatestToast());
    }
}
