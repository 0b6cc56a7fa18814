/*
 * Builds the event editor for a new event on a fixed local date, picks choices from its repeat and
 * reminder dialogs, and reads back the Event it puts in its result intent. Each test starts from
 * the fresh editor made in openEditor; save can be called more than once, and each call replaces
 * the result the next save reads. One test instead checks how EventDTO turns a rule with an end
 * into JSON through Gson.
 */
package com.dalvivel.android.component.events.edit;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dalvivel.android.component.notes.Screens;
import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.model.Event;
import com.rabbitsoft.skillway.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The editor's rules: the repetition in words and its end as sent, and the reminder choices. */
@RunWith(RobolectricTestRunner.class)
public class EditEventRulesTest {

    private EditEventActivity editor;

    /** A new event on Tuesday 7 May 2024, as the calendar opens the editor. */
    @Before
    public void openEditor() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, so the date set below is local midnight; Calendar.MAY is
        // month 4 because months count from 0.
        day.clear();
        day.set(2024, Calendar.MAY, 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditEventActivity.class)
                .putExtra("extra_initial_date", day.getTimeInMillis());
        editor = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private void choose(int rowId, int position) {
        editor.findViewById(rowId).performClick();
        // Idling the main looper lets the clicked row show its dialog before the latest dialog is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The repeat row shows an AlertDialog list while the reminder row shows a MaterialDialog
        // list, so the click goes to whichever kind is showing.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            list.performItemClick(list.getChildAt(position), position, position);
        } else {
            Screens.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), position).performClick();
        }
    }

    private Event save() {
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The saved event comes back Parceler-wrapped in the "result_note_data" extra of the
        // result intent.
        return Parcels.unwrap(shadowOf(editor).getResultIntent().getParcelableExtra("result_note_data"));
    }

    @Test
    public void theRepetitionIsShownInWords() {
        // A new event starts with no repetition.
        assertEquals("Does not repeat", text(R.id.repeat));
        choose(R.id.repeat, 1);
        assertEquals("Daily", text(R.id.repeat));
        // a weekly rule names the start's weekday
        choose(R.id.repeat, 2);
        // The editor opened on Tuesday 7 May 2024, so the weekly rule names Tuesday.
        assertEquals("Weekly on Tuesday", text(R.id.repeat));
        choose(R.id.repeat, 0);
        // Choosing row 0 again clears the rule, which is saved as null.
        assertNull(save().getRecurrenceRule());
    }

    @Test
    public void aRuleWithAnEndSendsItsUntilAsTheRecurrenceEnd() {
        EventDTO sent = new EventDTO.Builder().recurrence("FREQ=DAILY;UNTIL=20240531T000000Z").build();
        // The UNTIL part of the rule becomes recurrenceEndDate as a number of its digits:
        // 20240531T000000Z gives 20240531000000.
        assertEquals(20240531000000L, new Gson().toJsonTree(sent).getAsJsonObject().get("recurrenceEndDate").getAsLong());
    }

    @Test
    public void remindersCountBackFromTheStartOrTakeAPickedDate() {
        choose(R.id.reminder, 5);
        Event event = save();
        // Row 5 sets the reminder one day before the start, 86,400,000 ms.
        assertEquals(event.getStartDate() - 24 * 3600_000L, (long) event.getDateReminder());
        choose(R.id.reminder, 3);
        event = save();
        // Row 3 sets it 30 minutes before, 1,800,000 ms.
        assertEquals(event.getStartDate() - 30 * 60_000L, (long) event.getDateReminder());
        choose(R.id.reminder, 0);
        // Row 0 removes the reminder.
        assertNull(save().getDateReminder());
        // Row 6 opens a date picker and then a time picker, both under the tag
        // "dialog_remind_date".
        choose(R.id.reminder, 6);
        // Pending transactions run first so the picker fragment can be found by its tag; its
        // callbacks are then called directly.
        editor.getFragmentManager().executePendingTransactions();
        editor.onDateSet((DatePickerDialog) editor.getFragmentManager().findFragmentByTag("dialog_remind_date"), 2024, Calendar.MAY, 1);
        editor.getFragmentManager().executePendingTransactions();
        // 1 May 2024 at 9:30 local time becomes the reminder, whatever the start is.
        editor.onTimeSet((TimePickerDialog) editor.getFragmentManager().findFragmentByTag("dialog_remind_date"), 9, 30, 0);
        Calendar reminder = Calendar.getInstance();
        reminder.setTimeInMillis(save().getDateReminder());
        // Calendar months count from 0, so 1 is added to print May as 5.
        assertEquals("2024-5-1 9:30", reminder.get(Calendar.YEAR) + "-" + (reminder.get(Calendar.MONTH) + 1) + "-"
                + reminder.get(Calendar.DAY_OF_MONTH) + " " + reminder.get(Calendar.HOUR_OF_DAY) + ":" + reminder.get(Calendar.MINUTE));
    }
}
