/*
 * Shows one calendar event and lets the user open an editor for it. Arguments and saved state
 * supply either a full event, an event name, or a group and event id. loadData picks among these
 * in that order and asks the presenter, which answers through setData. setData fills the labels
 * and hides empty sections, and on its first run asks for one reload with pullToRefresh set. Edits
 * come back through onActivityResult and go to the presenter to be saved.
 */
package com.dalvivel.android.component.events.details;

import android.content.Intent;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseLoadingMvpFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.EventBundler;
import com.dalvivel.android.component.events.edit.EditEventActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.widget.HtmlTextView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.rabbitsoft.skillway.R;

import icepick.State;

import be.billington.calendar.recurrencepicker.EventRecurrence;
import be.billington.calendar.recurrencepicker.EventRecurrenceFormatter;

import org.parceler.Parcels;

@FragmentWithArgs
public class EventDetailsFragment
        extends BaseLoadingMvpFragment<EventDetailsView, EventDetailsPresenter>
        implements EventDetailsView {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    HtmlTextView mDescription;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.start_date)
    TextView mStartDate;
    @BindView(R.id.attendees)
    TextView mAttendees;
    @BindView(R.id.repeat)
    TextView mRepeat;
    @BindView(R.id.alert_date)
    TextView mAlert;

    @BindView(R.id.location_group)
    View mLocationGroup;
    @BindView(R.id.description_group)
    View mDescriptionGroup;
    @BindView(R.id.date_group)
    View mDateGroup;
    @BindView(R.id.attendees_group)
    View mAttendeesGroup;
    @BindView(R.id.repeat_group)
    View mRepeatGroup;
    @BindView(R.id.alert_group)
    View mAlertGroup;

    /**
     * Used only when neither mEvent nor mEventName is set, and then both ids must be non-null,
     * because loadData unboxes them to int.
     */
    @Arg(required = false) @State
    Integer mEventId;

    @Arg(required = false) @State
    Integer mEventGroupId;

    /**
     * Set after the first bind so the network refresh in setData runs once per fragment, even across
     * state restores.
     */
    @State
    boolean mCacheRefreshed;

    @Arg(required = false) @State
    String mEventName;

    @Arg(bundler = EventBundler.class, required = false) @State(ParcelBundler.class)
    Event mEvent;

    /**
     * The presenter calls this with a loaded event, which replaces mEvent, so later reloads, edits
     * and saves use this copy.
     */
    @Override
    public final void setData(Event event) {

        mEvent = event;

        getActivity().setTitle(mEvent.getFriendlyName());

        mTitle.setText(mEvent.getFriendlyName());

        // An empty description counts as missing, so the section is hidden rather than shown
        // blank.
        if (event.getDescription() == null || event.getDescription().isEmpty()) {
            mDescriptionGroup.setVisibility(View.GONE);
        } else {
            mDescriptionGroup.setVisibility(View.VISIBLE);
            mDescription.setHtml(event.getDescription());
        }

        // An all-day event shows dates only, while any other event shows dates with abbreviated
        // times for both its start and its end.
        int formatFlags = !mEvent.isAllDay()? DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME : DateUtils.FORMAT_SHOW_DATE;

        mStartDate.setText(DateUtils.formatDateRange(getContext(), mEvent.getStartDate(),
                mEvent.getEndDate(), formatFlags));

        if (event.getLocation() == null || event.getLocation().isEmpty()) {
            mLocationGroup.setVisibility(View.GONE);
        } else {
            mLocationGroup.setVisibility(View.VISIBLE);
            mLocation.setText(getString(R.string.event_location, event.getLocation()));
        }

        // The attendees section is hidden for every event, and mAttendees is never filled here.
        mAttendeesGroup.setVisibility(View.GONE);

        if (event.getRecurrenceRule() != null) {
            mRepeatGroup.setVisibility(View.VISIBLE);
            EventRecurrence recurrence = new EventRecurrence();
            recurrence.parse(event.getRecurrenceRule());
            // A weekly rule without days repeats on the start's weekday, which the text names.
            Time start = new Time();
            start.set(event.getStartDate());
            recurrence.setStartDate(start);
            CharSequence repeatText = EventRecurrenceFormatter.getRepeatString(getContext(), getResources(), recurrence, true);
            mRepeat.setText(repeatText);
        } else {
            mRepeatGroup.setVisibility(View.GONE);
        }

        if (event.getDateReminder() != null) {
            mAlertGroup.setVisibility(View.VISIBLE);
            mAlert.setText(DateUtils.formatDateTime(getContext(), event.getDateReminder(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME));
        } else {
            mAlertGroup.setVisibility(View.GONE);
        }

        showContent();

        // The flag is set before loadData because loadEventById can call setData straight back
        // with a stored event. That nested call then sees the flag and stops instead of reloading
        // again.
        if (!mCacheRefreshed) {
            mCacheRefreshed = true;
            loadData(true);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_event_details;
    }

    public final Event getData() {
        return mEvent;
    }

    @Override
    public final EventDetailsPresenter createPresenter() {
        EventDetailsPresenter presenter = new EventDetailsPresenter(
                DalvivelApplication.getRetrofit(getActivity()).create(DalvivelApiService.class));
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }

    /**
     * A held event reloads by its own group and id. Otherwise a name is searched in the current
     * group from preferences, and failing both, the argument ids are used.
     */
    @Override
    public final void loadData(boolean pullToRefresh) {
        if (mEvent != null) {
            presenter.loadEventById(pullToRefresh, mEvent.getGroupId(), mEvent.getId());
            return;
        }

        if (mEventName != null) {
            presenter.loadEventByName(pullToRefresh, AppPreferences.getCurrentGroup(getContext()).getId(),
                    mEventName);
            return;
        }

        presenter.loadEventById(pullToRefresh, mEventGroupId, mEventId);
    }

    /**
     * Opens the editor for the event on screen, and its result arrives in onActivityResult.
     */
    @OnClick(R.id.action_edit)
    void showEditEvent() {
        EditEventActivity.startForEvent(this, mEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        // Only request code 1 is handled. Its extra holds a Parcels-wrapped Event, which is saved
        // under the group of the event shown, so mEvent must be set.
        if (requestCode == 1) {
            Event event = Parcels.unwrap(data.getParcelableExtra("result_note_data"));
            presenter.saveEvent(mEvent.getGroupId(), event);
        }
    }

    /**
     * The presenter calls this for each event loaded by name, recording an edit entry in
     * analytics.
     */
    @Override
    public final void logEventEdit(Event event) {
        AnalyticsLogger.logEventItem(getContext(), event, "edit");
    }
}
