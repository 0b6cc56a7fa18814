/*
 * Edit form for one task: title, rich-text details, status spinner, due date with time, and time
 * zone. The values live in the @State fields. refreshViews copies them into the views and
 * readViews copies them back, so code that redraws after the user has typed reads the views first,
 * as showTimeZonePicker does. Tapping the date opens a date dialog; its onDateSet opens a time
 * dialog, and onTimeSet completes the timestamp in mTimeZone. finishWithResult checks the title,
 * maps the status position to a status string and passes a built Task to resultCallback.
 */
package com.dalvivel.android.component.tasks.edit;

import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvivel.android.base.fragment.BaseFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.bundle.arg.TaskBundler;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.util.TimeZoneList;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.rabbitsoft.skillway.R;

import icepick.Icepick;
import icepick.State;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import jp.wasabeef.richeditor.RichEditor;

@FragmentWithArgs
public class EditTaskFragment extends BaseFragment implements
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener, com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener {
    public static final String TAG = EditTaskFragment.class.getName();

    /**
     * Receives the finished task from finishWithResult. When no callback is set, a valid save does
     * nothing.
     */
    public interface TaskResultCallback {
        void onTaskReady(Task task);
    }

    @BindView(R.id.status)
    Spinner mStatusView;

    @BindView(R.id.due_date)
    TextView mDateView;

    @BindView(R.id.title)
    EditText mTitleView;

    @BindView(R.id.description)
    RichEditor mDetailsView;

    @BindView(R.id.action_save)
    View mActionSave;

    /**
     * Spinner position; finishWithResult maps positions 0 to 4 onto status strings.
     */
    @State
    int mStatus;

    @State
    String mTitle;

    @State
    String mDetails;

    @BindArray(R.array.task_status_items)
    String[] mTaskStatusItems;

    /**
     * Due date in epoch milliseconds; 0 or less means no due date.
     */
    @State
    long mDate;

    @State
    TimeZone mTimeZone;

    @BindColor(android.R.color.transparent)
    int mColorTransparent;

    @BindString(R.string.task_description)
    String mStringTaskDescription;

    @BindView(R.id.time_zone)
    TextView mTimeZoneView;

    /**
     * Null in create mode. It is set from the arguments and kept across recreation through the
     * saved state.
     */
    @Arg(bundler = TaskBundler.class, required = false)
    @State(ParcelBundler.class)
    Task mTask;

    @Arg(bundler = GroupBundler.class, required = false)
    @State(ParcelBundler.class)
    Group mGroup;

    /**
     * Hides the in-form save button when the host saves through its own control.
     */
    @Arg(required = false)
    boolean hideSaveButton;

    public TaskResultCallback resultCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved fields are needed below, before onViewStateRestored restores them.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Form
        mStatusView.setOnItemSelectedListener(null);
        mStatusView.setAdapter(new StatusSpinnerAdapter(getContext(), mTaskStatusItems, mStatusView));
        mStatusView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps mStatus in step with the spinner on every pick, so state saved before any
                // readViews call still holds the current status.
                mStatus = position;
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mDetailsView.setPlaceholder(mStringTaskDescription);
        mDetailsView.setEditorBackgroundColor(mColorTransparent);
        mActionSave.setVisibility(hideSaveButton ? View.GONE : View.VISIBLE);
        // Only a first creation copies the task into the fields. After recreation the restored
        // fields, which may hold edits, take precedence over the task's values.
        if (savedInstanceState == null && mTask != null) {
            // Fill data
            mTitle = mTask.getFriendlyName();
            mDetails = mTask.getDescription();
            mStatus = mTask.getStatusCode();
            mDate = mTask.getDueDate();
            mTimeZone = mTask.getTimeZone();
        }

        // A new task has no time zone yet, thus use the default one
        if (mTask == null && mTimeZone == null) {
            mTimeZone = TimeZone.getDefault();
        }

        refreshViews();
    }

    /**
     * Pushes every field into its view, so mTimeZone must be non-null here because its ID is
     * shown. For example, an mDate of 0 shows the no-due-date text, while a positive mDate is
     * shown as short date and time in mTimeZone rather than the device zone.
     */
    final void refreshViews() {
        mStatusView.setSelection(mStatus);
        mTitleView.setText(mTitle);
        mDetailsView.setHtml(mDetails);
        mTimeZoneView.setText(mTimeZone.getID());
        if (mDate > 0) {
            // Set data
            final Date date = new Date(mDate);
            final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            format.setTimeZone(mTimeZone);
            final String text = format.format(date);
            mDateView.setText(text);
        } else {
            mDateView.setText(R.string.task_no_due_date);
        }
    }

    /**
     * Pulls the title, the HTML details and the spinner position back into the fields. mDate and
     * mTimeZone are not read because only the dialogs change them.
     */
    private void readViews() {
        mTitle = mTitleView.getText().toString();
        mDetails = mDetailsView.getHtml();
        mStatus = mStatusView.getSelectedItemPosition();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_edit_task;
    }

    /**
     * Opens the date picker on mDate in mTimeZone. With no due date (mDate 0) it starts at the
     * epoch, for example 1 January 1970 when the zone is UTC. The flow continues in onDateSet.
     */
    @OnClick(R.id.due_date)
    void showSetDateDialog() {
        // Show date dialog
        final Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(mDate);
        final com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd =
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, calendar);
        dpd.show(getActivity().getFragmentManager(), "TaskDatePickerDialog");
    }

    /**
     * Reads the views first, so a save started from the host's menu or dialog uses what is on
     * screen. A title made only of spaces counts as empty and stops here with a toast, leaving the
     * form open.
     */
    @OnClick(R.id.action_save)
    public void finishWithResult() {
        readViews();
        // Title is mandatory
        if (mTitle == null || mTitle.trim().isEmpty()) {
            Toast.makeText(getContext(), R.string.error_task_title_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (resultCallback != null) {
            String taskStatus = null;
            // Positions 0 to 4 map to status strings; for example, position 2 gives DEFERRED. Any
            // other position leaves taskStatus null, while statusCode still carries the raw
            // position.
            switch (mStatus) {
                case 0:
                    taskStatus = "NOT_STARTED";
                    break;
                case 1:
                    taskStatus = "IN_PROGRESS";
                    break;
                case 2:
                    taskStatus = "DEFERRED";
                    break;
                case 3:
                    taskStatus = "WAITING";
                    break;
                case 4:
                    taskStatus = "COMPLETED";
                    break;
            }
            final Task.Builder builder =
                    new Task.Builder().group(mGroup).status(taskStatus)
                            .statusCode(mStatus).friendlyName(mTitle).description(mDetails).dueDate(mDate).timeZone(mTimeZone);
            // When editing, the id, author, completion and timestamps come from the original task,
            // and its group replaces mGroup. In create mode no id is set and mGroup from the
            // arguments is used.
            if (mTask != null) {
                builder.id(mTask.getId()).author(mTask.getAuthor()).group(mTask.getGroup())
                        .completed(mTask.isCompleted()).timeZone(mTimeZone)
                        .dateCreated(mTask.getDateCreated()).lastModified(mTask.getLastModified());
            }

            resultCallback.onTaskReady(builder.build());
        }
    }

    @OnClick(R.id.time_zone)
    void showTimeZonePicker() {
        // Reads the views first because the selection listener calls refreshViews, which would
        // otherwise overwrite the typed title, details and status with stale field values.
        readViews();
        final List<Pair<TimeZone, String>> timeZoneEntries = TimeZoneList.getTimeZoneEntries();
        String[] items = new String[timeZoneEntries.size()];
        int selected = -1;
        for (int i = 0; i < timeZoneEntries.size(); i++) {
            final Pair<TimeZone, String> entry = timeZoneEntries.get(i);
            // Zones are matched by ID. With no match, selected stays -1 and no item is
            // preselected; if several entries share the ID, the last one wins.
            if (mTimeZone.getID().equals(entry.first.getID())) {
                selected = i;
            }
            items[i] = entry.second;
        }

        new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext()).items(items)
                .itemsCallbackSingleChoice(selected, new TimeZoneSelectListener(this, timeZoneEntries))
                .show();
    }

    /**
     * Last step of the date flow: keeps the day of mDate in mTimeZone and replaces the hour,
     * minute and second, while milliseconds carry over. For example, mDate at 1 March 00:00 and a
     * pick of 14:30:00 gives 1 March 14:30:00 in that zone, stored as epoch milliseconds.
     */
    @Override
    public final void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        final Calendar calendar = GregorianCalendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(mDate);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        format.setTimeZone(mTimeZone);
        mDate = calendar.getTimeInMillis();
        mDateView.setText(format.format(new Date(mDate)));
    }

    /**
     * Replaces the year, month and day of mDate in mTimeZone and keeps its time of day.
     * monthOfYear goes into Calendar.set, which counts months from 0. It then opens the time
     * picker on the new value's hour and minute, read in the same zone.
     */
    @Override
    public final void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        final Calendar calendar = GregorianCalendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(mDate);
        calendar.set(year, monthOfYear, dayOfMonth);
        final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        format.setTimeZone(mTimeZone);
        mDate = calendar.getTimeInMillis();
        mDateView.setText(format.format(new Date(mDate)));

        final Calendar now = Calendar.getInstance();
        now.setTimeZone(mTimeZone);
        now.setTimeInMillis(mDate);
        final com.wdullaer.materialdatetimepicker.time.TimePickerDialog tpd = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(this,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(getContext()));
        tpd.show(getActivity().getFragmentManager(), "TaskTimePickerDialog");
    }
}
