/*
 * Holds an event form whose values live in @State fields, so they survive recreation, while the
 * widgets only show them. onCreate fills the fields from the starting intent on a fresh start,
 * readViews copies typed text back into them, and refreshViews renders the dates, repetition and
 * reminder from them. The date and time pickers share one pair of callbacks that find the calendar
 * to change by the dialog's tag, so the tag given when a picker is shown decides which date it
 * edits. saveEvent reads the widgets once more, builds a new event and returns it as the activity
 * result.
 */
package com.dalvivel.android.component.events.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.base.activity.ToolbarCompatActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.component.calendar.CalendarFragment;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.widget.CustomRecurrencePickerDialog;
import com.rabbitsoft.skillway.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import be.billington.calendar.recurrencepicker.EventRecurrence;
import be.billington.calendar.recurrencepicker.EventRecurrenceFormatter;

import icepick.State;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.parceler.Parcels;

/**
 * Creates or edits one event and returns it to the calling fragment through an activity result,
 * as extra "result_note_data": request 0 creates an event on a given day, request 1 edits one.
 */
public class EditEventActivity extends ToolbarCompatActivity implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private static final String EXTRA_EVENT = "extra_event";
    private static final String EXTRA_INITIAL_DATE = "extra_initial_date";
    /**
     * Dialog tags that dateFor maps back to mStartDate, mEndDate or mRemindDate, so they must stay
     * distinct.
     */
    private static final String TAG_START_DATE = "dialog_start_date";
    private static final String TAG_END_DATE = "dialog_end_date";
    static final String TAG_REMIND_DATE = "dialog_remind_date";

    /**
     * Null when creating; the result then gets id 0.
     */
    @State(ParcelBundler.class) Event mEvent;
    @State String mTitle;
    @State String mDescription;
    @State String mLocation;
    @State boolean mAllDay;
    @State Calendar mStartDate;
    @State Calendar mEndDate;
    /**
     * Null means no reminder.
     */
    @State Calendar mRemindDate;
    /**
     * An RFC 5545 rule such as "FREQ=WEEKLY"; null means the event does not repeat.
     */
    @State String mRecurrenceRule;

    /**
     * Looked up in onCreate; they hold what the user types until readViews copies it into the
     * fields above.
     */
    EditText mTitleView;
    EditText mDescriptionView;
    EditText mLocationView;
    CheckBox mAllDayView;
    TextView mStartDateView;
    TextView mEndDateView;
    TextView mRepeatView;
    TextView mReminderView;

    /**
     * The start day comes from initialDate's milliseconds; onCreate keeps that day but replaces
     * its time with the next full hour.
     */
    public static void startForInitialDate(Fragment fragment, Date initialDate) {
        final Intent intent = new Intent(fragment.getContext(), EditEventActivity.class);
        intent.putExtra(EXTRA_INITIAL_DATE, initialDate.getTime());
        fragment.startActivityForResult(intent, CalendarFragment.REQUEST_ADD_EVENT);
    }

    public static void startForEvent(Fragment fragment, Event event) {
        final Intent intent = new Intent(fragment.getContext(), EditEventActivity.class);
        intent.putExtra(EXTRA_EVENT, Parcels.wrap(event));
        // Request code 1 tells the calling fragment's result handler that an existing event was
        // edited.
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBackNavigation();

        mTitleView = (EditText) findViewById(R.id.title);
        mDescriptionView = (EditText) findViewById(R.id.description);
        mLocationView = (EditText) findViewById(R.id.location);
        mAllDayView = (CheckBox) findViewById(R.id.all_day);
        mStartDateView = (TextView) findViewById(R.id.start_date);
        mEndDateView = (TextView) findViewById(R.id.end_date);
        mRepeatView = (TextView) findViewById(R.id.repeat);
        mReminderView = (TextView) findViewById(R.id.reminder);
        // Each picker gets the calendar it starts from and the tag that later routes its result
        // through dateFor.
        mStartDateView.setOnClickListener(v -> showDatePicker(TAG_START_DATE, mStartDate));
        mEndDateView.setOnClickListener(v -> showDatePicker(TAG_END_DATE, mEndDate));
        mRepeatView.setOnClickListener(v -> showRecurrencePicker());
        mReminderView.setOnClickListener(v -> showReminderChoices());
        // After recreation the views restore their own text and the fields are shown as they are.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            // Without extras mEvent stays null and the screen creates a new event.
            mEvent = extras != null ? Parcels.unwrap(extras.getParcelable(EXTRA_EVENT)) : null;
            // The start and end are in the event's own zone when editing, the device's when new.
            final TimeZone zone = mEvent != null && mEvent.getTimeZone() != null ? mEvent.getTimeZone() : TimeZone.getDefault();
            mStartDate = Calendar.getInstance(zone);
            mEndDate = Calendar.getInstance(zone);
            if (mEvent != null) {
                mTitle = mEvent.getFriendlyName();
                mDescription = mEvent.getDescription();
                mLocation = mEvent.getLocation();
                mAllDay = mEvent.isAllDay();
                mStartDate.setTimeInMillis(mEvent.getStartDate());
                mEndDate.setTimeInMillis(mEvent.getEndDate());
                if (mEvent.getDateReminder() != null) {
                    // The reminder calendar keeps the device's default zone, while start and end
                    // use the zone chosen above.
                    mRemindDate = Calendar.getInstance();
                    mRemindDate.setTimeInMillis(mEvent.getDateReminder());
                }
                mRecurrenceRule = mEvent.getRecurrenceRule();
            } else {
                // A new event starts on the given day at the next full hour (23:00 at the latest,
                // so that it stays on that day) and lasts one hour.
                final int nextHour = Math.min(mStartDate.get(Calendar.HOUR_OF_DAY) + 1, 23);
                // The hour was read before this line, while mStartDate still held the current
                // time, so it is the next hour from now, not from the initial date.
                mStartDate.setTimeInMillis(extras != null ? extras.getLong(EXTRA_INITIAL_DATE) : System.currentTimeMillis());
                // For example, at 14:20 the start becomes 15:00 on the chosen day and the end
                // 16:00; at 23:40 the hour is capped at 23, so the start is 23:00 and the end
                // midnight of the next day.
                mStartDate.set(Calendar.HOUR_OF_DAY, nextHour);
                mStartDate.set(Calendar.MINUTE, 0);
                mStartDate.set(Calendar.SECOND, 0);
                mStartDate.set(Calendar.MILLISECOND, 0);
                // The end is copied from the finished start and moved one hour, so both share the
                // start's zone.
                mEndDate.setTimeInMillis(mStartDate.getTimeInMillis());
                mEndDate.add(Calendar.HOUR_OF_DAY, 1);
            }
            // Widgets are filled only on a fresh start; after recreation they restore the typed
            // text themselves.
            mTitleView.setText(mTitle);
            mDescriptionView.setText(mDescription);
            mLocationView.setText(mLocation);
            mAllDayView.setChecked(mAllDay);
        }
        // Attached after setChecked above, so the initial fill does not trigger it; each later
        // toggle switches the date format at once.
        mAllDayView.setOnCheckedChangeListener((button, checked) -> {
            mAllDay = checked;
            refreshViews();
        });
        setTitle(mEvent == null ? R.string.title_create_event : R.string.title_edit_event);
        // Runs on every creation, since the date, repeat and reminder texts are not typed fields
        // and are rebuilt from the state.
        refreshViews();
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so Back itself does not close the screen; the choice made
        // in this dialog decides what happens next.
        new MaterialDialog.Builder(this)
                .content(R.string.title_dialog_save_discard)
                .positiveText(R.string.action_save)
                .negativeText(R.string.action_discard)
                .onPositive(new SaveClickListener(this))
                .onNegative(new CancelClickListener(this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving from the menu skips the dialog that Back shows.
        if (item.getItemId() == R.id.action_save) {
            saveEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The typed text is copied into the @State fields before the superclass saves them.
        readViews();
        super.onSaveInstanceState(outState);
    }

    /**
     * Copies the typed values into the fields.
     */
    final void readViews() {
        // Called before state is saved and before the result is built, so text typed since the
        // last change reaches the fields either way.
        mTitle = mTitleView.getText().toString();
        mDescription = mDescriptionView.getText().toString();
        mLocation = mLocationView.getText().toString();
        mAllDay = mAllDayView.isChecked();
    }

    /**
     * Shows the dates, the repetition and the reminder; the typed fields keep their own text.
     */
    final void refreshViews() {
        // An all-day event shows only its date; other events show the date and a short time.
        final DateFormat format = mAllDay ? DateFormat.getDateInstance(DateFormat.MEDIUM) :
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // Formatted in the start's zone, so an event edited from another zone shows its own local
        // times rather than the device's.
        format.setTimeZone(mStartDate.getTimeZone());
        mStartDateView.setText(format.format(mStartDate.getTime()));
        mEndDateView.setText(format.format(mEndDate.getTime()));
        if (mRecurrenceRule != null) {
            final EventRecurrence recurrence = new EventRecurrence();
            // The rule is parsed first and the start set afterwards, so the repeat text is built
            // from both.
            recurrence.parse(mRecurrenceRule);
            // A weekly rule without days repeats on the start's weekday, which the text names.
            final Time start = new Time();
            start.set(mStartDate.getTimeInMillis());
            recurrence.setStartDate(start);
            mRepeatView.setText(EventRecurrenceFormatter.getRepeatString(this, getResources(), recurrence, true));
        } else {
            mRepeatView.setText(R.string.event_repeat_none);
        }
        // The reminder is formatted with DateUtils in the device's zone; without one the "none"
        // text is shown.
        mReminderView.setText(mRemindDate != null ?
                DateUtils.formatDateTime(this, mRemindDate.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME) :
                getString(R.string.event_reminder_none));
    }

    /**
     * Builds a new Event from the form rather than changing mEvent, sets it as the result and
     * closes the screen.
     */
    final void saveEvent() {
        readViews();
        // An id of 0 marks a new event for the receiver.
        final Event event = new Event.Builder()
                .id(mEvent != null ? mEvent.getId() : 0)
                .friendlyName(mTitle)
                .description(mDescription)
                .location(mLocation)
                .allDay(mAllDay)
                .startDate(mStartDate.getTimeInMillis())
                .endDate(mEndDate.getTimeInMillis())
                .dateReminder(mRemindDate != null ? mRemindDate.getTimeInMillis() : null)
                .recurrenceRule(mRecurrenceRule)
                .timeZone(mStartDate.getTimeZone())
                .build();
        final Intent intent = new Intent();
        // The key must match what the calling fragment reads from the result.
        intent.putExtra("result_note_data", Parcels.wrap(event));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showDatePicker(String tag, Calendar date) {
        // Calendar months are 0-based, which is also what the picker takes and hands back in
        // onDateSet.
        DatePickerDialog.newInstance(this,
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH))
                .show(getFragmentManager(), tag);
    }

    private void showRecurrencePicker() {
        final CustomRecurrencePickerDialog dialog = new CustomRecurrencePickerDialog();
        dialog.setOnRecurrenceSetListener(new RecurrenceRuleListener(this));
        dialog.show(getSupportFragmentManager(), "dialog_recurrence");
    }

    private void showReminderChoices() {
        // The list opens with nothing selected (-1); the pick is handled by RemindDateListener.
        new MaterialDialog.Builder(this)
                .title(R.string.title_event_reminder)
                .items(R.array.event_reminder_choices)
                .itemsCallbackSingleChoice(-1, new RemindDateListener(this))
                .show();
    }

    /**
     * The date of the picker with this tag; the reminder is created when there is none yet.
     */
    private Calendar dateFor(String tag) {
        // Asking for the reminder's date creates it on demand, starting from now, so picking a
        // reminder day also turns the reminder on.
        if (TAG_REMIND_DATE.equals(tag)) {
            if (mRemindDate == null) {
                mRemindDate = Calendar.getInstance();
            }
            return mRemindDate;
        }
        // Any other tag, including an unknown one, edits the start.
        return TAG_END_DATE.equals(tag) ? mEndDate : mStartDate;
    }

    /**
     * Sets the picked day, then asks for the time unless a start or end of an all-day event was
     * picked. Moving the start moves the end with it, so the event keeps its length.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The length is taken before the change so the end can follow by the same amount; with
        // start 10:00 and end 11:00, moving the start to another day puts the end at 11:00 on that
        // day.
        final long length = mEndDate.getTimeInMillis() - mStartDate.getTimeInMillis();
        final Calendar date = dateFor(view.getTag());
        // set(year, month, day) keeps the hour and minute already in the calendar.
        date.set(year, monthOfYear, dayOfMonth);
        if (date == mStartDate) {
            mEndDate.setTimeInMillis(mStartDate.getTimeInMillis() + length);
        }
        // The time picker reuses the tag so onTimeSet edits the same calendar; a reminder always
        // gets a time, even for an all-day event.
        if (!mAllDay || date == mRemindDate) {
            TimePickerDialog.newInstance(this, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true)
                    .show(getFragmentManager(), view.getTag());
        }
        // Refreshes at once, so the new day is shown before a time is picked.
        refreshViews();
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Same length rule as onDateSet: a new start time moves the end by the same amount, while
        // a new end time changes only the length.
        final long length = mEndDate.getTimeInMillis() - mStartDate.getTimeInMillis();
        final Calendar date = dateFor(view.getTag());
        // The picker's seconds are not applied; the calendar's seconds and milliseconds keep their
        // values.
        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
        date.set(Calendar.MINUTE, minute);
        if (date == mStartDate) {
            mEndDate.setTimeInMillis(mStartDate.getTimeInMillis() + length);
        }
        refreshViews();
    }
}
