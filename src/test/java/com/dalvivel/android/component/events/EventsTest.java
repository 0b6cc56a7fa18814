/*
 * Robolectric tests that sign into the test backend as "demo", open the events tab, and drive its
 * month widget, day list, editor and details screens, then check what the screens show and what
 * the backend store holds. The @Before method keeps the calendar fragment in a field and waits
 * until at least two events are loaded. Day cells are found by walking the view tree, and a day is
 * selected by moving the widget to its month when needed and clicking its cell. next() builds
 * whichever activity the current screen started from its intent. Editor results are handed back by
 * hand with receiveResult, because starting an activity under Robolectric only records the intent.
 */
package com.dalvivel.android.component.events;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.calendar.CalendarFragment;
import com.dalvivel.android.component.events.details.EventDetailsActivity;
import com.dalvivel.android.component.events.details.EventDetailsFragment;
import com.dalvivel.android.component.events.edit.EditEventActivity;
import com.dalvivel.android.component.notes.Screens;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.rabbitsoft.skillway.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Events tab (CalendarFragment): month, day list, create, details, edit, offline save and delete, against the test backend. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * JUnit needs a public rule field; JUnit makes a new test instance for each test method, so
     * each test gets its own BackendRule object, and the tests read the backend's store through
     * it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by openTab before each test; the helpers below reach the widget and the day list through
     * this fragment's view and child fragments.
     */
    private CalendarFragment calendar;

    @Before
    public void openTab() {
        // ButterKnife drops clicks while a runnable an earlier test queued is pending.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Sign-in comes before the tab is opened, so the tab's first load runs as the "demo" user.
        TestSupport.signIn(backend, "demo");
        calendar = Screens.openTab(R.id.navigation_events, CalendarFragment.CLASS_NAME);
        // Waiting for at least two events means the seeded events are there before any test taps a
        // day; tomorrow's list in the tests holds two of them.
        await(() -> calendar.getEvents().size() >= 2);
    }

    private MaterialCalendarView widget() {
        // Looked up on each call rather than kept, so it follows the fragment's current view.
        return calendar.getView().findViewById(R.id.calendar);
    }

    /** The day cell of the shown month for this day. */
    private View dayView(CalendarDay day) {
        // find yields null until a visible cell for the day exists, so await keeps retrying and
        // hands back the cell once it is laid out.
        return await(() -> find(widget(), day));
    }

    private static View find(View view, CalendarDay day) {
        // The day cell is matched by its simple class name and a reflective call to getDate, so
        // the test needs no import of that view type; isShown makes only a visible cell count.
        if (view.getClass().getSimpleName().equals("DayView") && day.equals(ReflectionHelpers.callInstanceMethod(view, "getDate"))
                && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search: the first matching descendant ends the walk.
                View found = find(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        // A null result tells dayView's await to try again.
        return null;
    }

    private boolean hasDot(CalendarDay day) {
        CharSequence text = ((TextView) dayView(day)).getText();
        // A day counts as dotted when its label is a Spanned holding at least one DotSpan over its
        // whole length; a plain String label counts as no dot.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
    }

    private static CalendarDay inDays(int days) {
        Calendar c = Calendar.getInstance();
        // Adding days through Calendar rolls over month and year ends, e.g. inDays(1) on 31
        // January gives 1 February, in the local time zone.
        c.add(Calendar.DAY_OF_MONTH, days);
        return CalendarDay.from(c);
    }

    private EventsFragment dayList() {
        // The day list is the child fragment the calendar fragment places in events_container.
        return (EventsFragment) calendar.getChildFragmentManager().findFragmentById(R.id.events_container);
    }

    /** Taps the day on the calendar and waits for its list to hold this many events. */
    private List<Event> select(CalendarDay day, int count) {
        // Only month numbers are compared: when the day lies in another month than the one shown,
        // the widget moves there first, otherwise its cell would not be on screen for dayView to
        // find.
        if (day.getMonth() != widget().getCurrentDate().getMonth()) widget().setCurrentDate(day);
        dayView(day).performClick();
        // The wait ends only when the list holds exactly count items; select(day, 0) returns the
        // empty item list.
        return await(() -> dayList().adapter.getItems().size() == count ? dayList().adapter.getItems() : null);
    }

    private View row(int position) {
        return Screens.row(dayList().mEventList, position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private MainActivity main() {
        return (MainActivity) calendar.getActivity();
    }

    private <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes the next recorded start intent and checks it targets the wanted activity before
        // building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent builds the activity, so its extras reach the new screen; setup brings it
        // to the resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void monthShowsDotsAndTodayAndLoadsOtherMonths() {
        CalendarDay tomorrow = inDays(1);
        // Tomorrow's dot is checked only when tomorrow is in the shown month; on a month's last
        // day it sits on the next page and the check is skipped.
        if (tomorrow.getMonth() == CalendarDay.today().getMonth()) await(() -> hasDot(tomorrow));
        // Today's cell is marked by a non-null customBackground field, read by reflection.
        assertNotNull(ReflectionHelpers.getField(dayView(CalendarDay.today()), "customBackground"));
        // the next month: the weekly event recurs there, in the range loaded for it
        widget().goToNext();
        // The month shown after goToNext, compared below by month number alone.
        CalendarDay shown = widget().getCurrentDate();
        // The wait ends when the fragment holds an event starting in the new month, which shows
        // that month's range has been loaded.
        Event later = await(() -> {
            for (Event e : calendar.getEvents())
                if (CalendarDay.from(new java.util.Date(e.getStartDate())).getMonth() == shown.getMonth()) return e;
            return null;
        });
        // the dots are worked out off the main thread after the events arrive
        await(() -> hasDot(CalendarDay.from(new java.util.Date(later.getStartDate()))));
    }

    @Test
    public void selectedDayListsItsEvents() {
        // Tomorrow holds the two seeded events, listed in this order.
        select(inDays(1), 2);
        assertEquals("Sprint planning", text(row(0), R.id.event_name));
        assertEquals("Weekly sync", text(row(1), R.id.event_name));
        // A timed event shows a clock time, so its time text holds a colon.
        assertTrue(text(row(0), R.id.event_time).contains(":"));
        // Three days on has no events, so the list empties.
        select(inDays(3), 0);
    }

    @Test
    public void createsAnEventOnTheSelectedDay() {
        // Two days ahead is empty in the seed, so the new event will be the only one there.
        CalendarDay day = inDays(2);
        select(day, 0);
        // add_event opens the editor for the selected day.
        calendar.getView().findViewById(R.id.add_event).performClick();
        EditEventActivity editor = next(main(), EditEventActivity.class);
        ((EditText) editor.findViewById(R.id.title)).setText("Offsite");
        ((EditText) editor.findViewById(R.id.description)).setText("Whole team");
        ((EditText) editor.findViewById(R.id.location)).setText("Lake house");
        editor.findViewById(R.id.all_day).performClick();
        editor.findViewById(R.id.reminder).performClick();
        // Reminder choices come in a MaterialDialog list; row 5 is one day before the start, as
        // the stored dateReminder below shows.
        MaterialDialog reminders = (MaterialDialog) ShadowDialog.getLatestDialog();
        Screens.row(reminders.getRecyclerView(), 5).performClick();
        editor.findViewById(R.id.repeat).performClick();
        // The repeat choices come in an AlertDialog that may appear only after a pass of the main
        // loop, hence the wait.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView rules = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 3 of the repeat list is "Monthly", checked on the next line; the position is also
        // passed as the id.
        rules.performItemClick(rules.getChildAt(3), 3, 3);
        assertEquals("Monthly", text(editor, R.id.repeat));
        // Saving sets the editor's result; Robolectric does not deliver it, so the next statement
        // hands it to the main screen for the request that screen started.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        shadowOf(main()).receiveResult(shadowOf(main()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The seed holds two events, so the new one is the third stored, at index 2.
        JsonObject stored = await(() -> backend.store().all("events").size() == 3 ? backend.store().all("events").get(2) : null);
        assertEquals("Offsite", stored.get("friendlyName").getAsString());
        assertTrue(stored.get("allDay").getAsBoolean());
        assertEquals("Lake house", stored.get("location").getAsString());
        assertEquals("FREQ=MONTHLY", stored.get("recurrence").getAsString());
        // Row 5 puts the reminder 24 × 3,600,000 = 86,400,000 ms before the start.
        assertEquals(stored.get("startDate").getAsLong() - 24 * 3600_000L, stored.get("dateReminder").getAsLong());
        assertEquals(java.util.TimeZone.getDefault().getID(), stored.get("timeZone").getAsString());
        // Creating the event also stores a third event request that points at it with status
        // ACCEPT.
        JsonObject request = await(() -> backend.store().all("eventRequests").size() == 3 ? backend.store().all("eventRequests").get(2) : null);
        assertEquals(stored.get("id").getAsInt(), request.get("eventId").getAsInt());
        assertEquals("ACCEPT", request.get("status").getAsString());
        // Back on the day list, the day now holds the one new event.
        select(day, 1);
        assertEquals("Offsite", text(row(0), R.id.event_name));
        // An all-day event shows the full-day label in place of a time.
        assertEquals(editor.getString(R.string.event_full_day), text(row(0), R.id.event_time));
        assertTrue(hasDot(day));
    }

    @Test
    public void showsDetailsAndEditsFromThem() throws Exception {
        select(inDays(1), 2);
        // Row 1 of tomorrow is "Weekly sync", event 2 in the store; tapping its root opens the
        // details screen.
        row(1).findViewById(R.id.root).performClick();
        EventDetailsActivity details = next(main(), EventDetailsActivity.class);
        await(() -> text(details, R.id.title).equals("Weekly sync"));
        assertTrue(text(details, R.id.repeat).startsWith("Weekly"));
        // The description is shown from HTML; Screens.html reads it back as markup.
        assertEquals("<p>Fifteen minutes, standing.</p>", Screens.html(details.findViewById(R.id.description)));
        assertFalse(text(details, R.id.start_date).isEmpty());
        // The seeded event has no location and no reminder, so both groups stay hidden.
        assertEquals(View.GONE, details.findViewById(R.id.location_group).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.alert_group).getVisibility());
        details.findViewById(R.id.action_edit).performClick();
        EditEventActivity editor = next(details, EditEventActivity.class);
        assertEquals("Weekly sync", ((EditText) editor.findViewById(R.id.title)).getText().toString());
        ((EditText) editor.findViewById(R.id.title)).setText("Weekly standup");
        ((EditText) editor.findViewById(R.id.location)).setText("Room 7");
        editor.findViewById(R.id.reminder).performClick();
        // Row 4 of the reminder list adds a reminder, which makes the alert group visible below.
        Screens.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 4).performClick();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // This time the details screen started the editor, so the result goes back to it rather
        // than to the main screen.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        await(() -> text(details, R.id.title).equals("Weekly standup"));
        assertEquals("At Room 7", text(details, R.id.location));
        assertEquals(View.VISIBLE, details.findViewById(R.id.alert_group).getVisibility());
        // The edit renames event 2 on the backend but keeps its weekly rule, stored with
        // INTERVAL=1.
        assertEquals("Weekly standup", backend.store().get("events", 2).get("friendlyName").getAsString());
        assertEquals("FREQ=WEEKLY;INTERVAL=1", backend.store().get("events", 2).get("recurrence").getAsString());
    }

    @Test
    public void rowSheetSavesOfflineOpensCommentsAndDeletes() {
        select(inDays(1), 2);
        row(0).findViewById(R.id.menu).performClick();
        // Row 0 is event 1; saving it offline records its id in the "offline_events" preference
        // and keeps a Realm copy.
        Screens.clickSheetItem(main(), R.string.action_save_event_offline);
        await(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("offline_events", "").equals("1"));
        assertNotNull(RealmProvider.getRealm().where(Event.class).equalTo("id", 1).findFirst());
        // the details now come from the offline copy
        backend.store().edit("events", 1, e -> e.addProperty("friendlyName", "Renamed elsewhere"));
        row(0).findViewById(R.id.root).performClick();
        EventDetailsActivity details = next(main(), EventDetailsActivity.class);
        // Event 1 was renamed only on the backend, so a details screen still titled "Sprint
        // planning" has read the Realm copy.
        await(() -> text(details, R.id.title).equals("Sprint planning"));

        row(0).findViewById(R.id.menu).performClick();
        // The sheet's comments item opens the same details activity, whose list shows the one
        // seeded comment.
        Screens.clickSheetItem(main(), R.string.action_comments);
        EventDetailsActivity comments = next(main(), EventDetailsActivity.class);
        await(() -> ((androidx.recyclerview.widget.RecyclerView) comments.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);

        row(1).findViewById(R.id.menu).performClick();
        // Deleting row 1 asks for confirmation; the positive button removes event 2 from the
        // backend and the list drops to one item.
        Screens.clickSheetItem(main(), R.string.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> backend.store().get("events", 2) == null);
        await(() -> dayList().adapter.getItems().size() == 1);
    }

    @Test
    public void theCalendarKeepsEventsHandedBackAndAddsOnTodayBeforeADayIsSelected() {
        // Handing the fragment its own events back must not lose any of them.
        calendar.setData(calendar.getEvents());
        assertTrue(calendar.getEvents().size() >= 2);
        // no day is selected until the first events arrive
        widget().clearSelection();
        // With no day selected, the add button falls back to today, passed as the
        // "extra_initial_date" millisecond extra; 0 is read if the extra is missing.
        calendar.getView().findViewById(R.id.add_event).performClick();
        assertEquals(CalendarDay.today(), CalendarDay.from(new java.util.Date(next(main(), EditEventActivity.class)
                .getIntent().getLongExtra("extra_initial_date", 0))));
    }

    @Test
    public void eventDetailsSetUpWithoutArguments() {
        // The test passes as long as injecting arguments into a fragment made with no arguments
        // bundle does not throw.
        com.hannesdorfmann.fragmentargs.FragmentArgs.inject(new EventDetailsFragment());
    }

    @Test
    public void deletingADaysOnlyEventTakesItsDot() {
        // the weekly event alone falls a week after tomorrow
        CalendarDay day = inDays(8);
        // Eight days on holds one event, the weekly one.
        select(day, 1);
        await(() -> hasDot(day));
        row(0).findViewById(R.id.menu).performClick();
        Screens.clickSheetItem(main(), R.string.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> dayList().adapter.getItems().isEmpty());
        // Once its only event is gone, the day's dot goes too.
        await(() -> !hasDot(day));
    }
}
