/*
 * Shows a group's events on a month calendar, puts a dot on each day that has an event, and lists
 * the selected day's events in a child EventsFragment. Loading goes through CalendarPresenter:
 * loadData and month changes fetch a window of events, and setData receives it. setData then
 * rebuilds the dotted-day map and asks the presenter for the selected day's events, which come
 * back through showEvents. The presenter and the decorators read events and eventDays by
 * reference, so both are cleared and refilled rather than replaced.
 */
package com.dalvivel.android.component.calendar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseGroupTabFragment;
import com.dalvivel.android.component.events.EventsFragment;
import com.dalvivel.android.component.events.edit.EditEventActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.FragmentUtils;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.rabbitsoft.skillway.R;

import icepick.State;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

@SuppressWarnings("WeakerAccess")
@FragmentWithArgs
public class CalendarFragment extends BaseGroupTabFragment implements CalendarView, OnDateSelectedListener {
    public static final String CLASS_NAME = "com.dalvivel.android.component.calendar.CalendarFragment";
    /**
     * Request code that onActivityResult treats as a newly added event.
     */
    public static final int REQUEST_ADD_EVENT = 0;
    @BindView(R.id.calendar)
    MaterialCalendarView mCalendar;
    @BindColor(R.color.colorAccent)
    int mColorAccent;
    @BindDimen(R.dimen.calendar_dot_span_radius)
    int mCalendarSpanRadius;
    /**
     * False until the first setData and true after it, so the forced refresh in setData runs once
     * per fragment state; Icepick saves it, so recreation does not repeat the refresh.
     */
    @State
    boolean mCacheRefreshed;
    /**
     * Live list handed out by getEvents and getData; loadDayEvents filters this same object for
     * the selected day.
     */
    private List<Event> events = new LinkedList<>();
    /**
     * Days holding at least one event, read by the dot decorator; only the presence of a key
     * matters, and every value is TRUE.
     */
    private Map<CalendarDay, Boolean> eventDays = new HashMap<>();
    /**
     * Set from the builder's arguments, saved in state and overwritten by onGroupChanged; every
     * presenter call passes it as the group.
     */
    @Arg
    @State
    public int mGroupId;

    public CalendarFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }


    @Override
    public List<Event> getEvents() {
        return events;
    }

    @Override
    public void setData(List<Event> data) {
        // Replaces the held list in place rather than swapping the reference, since getEvents
        // hands out this same object; the copy keeps the data when it is that object.
        List<Event> list = new LinkedList<>(data);
        events.clear();
        events.addAll(list);
        {
            // subscribeOn starts the iteration on a computation thread, but observeOn comes before
            // flatMap, so each event's day expansion and the collection into one map run on the
            // main thread. DayMapConsumer then hands the map to showEventDays.
            Observable.fromIterable(list)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(DayRangeSource::new)
                    .collect(HashMap::new, DayMapCollector.COLLECTOR)
                    .subscribe(new DayMapConsumer((CalendarPresenter) presenter));
        }

        // With nothing selected yet, today is picked, so the day list has a date to filter by.
        if (mCalendar.getSelectedDate() == null) {
            mCalendar.setSelectedDate(Calendar.getInstance());
        }
        
        {
            ((CalendarPresenter) presenter).loadDayEvents(mCalendar.getSelectedDate());
        }
        // The first delivery can come from the cache, because loadData(false) only reads it, so
        // one reload with refreshCache true follows. The flag is set before loadData, so the
        // refreshed delivery's setData does not start another reload.
        if (!mCacheRefreshed) {
            showContent();
            mCacheRefreshed = true;
            loadData(true);
        }
    }
    @Override
    public void showEventDays(Map<CalendarDay, Boolean> eventDays) {
        // Replaces rather than merges, so a day whose events are gone loses its dot.
        this.eventDays.clear();
        this.eventDays.putAll(eventDays);
        // Makes the dot decorator run shouldDecorate again against the refilled map.
        mCalendar.invalidateDecorators();
    }

    @Override
    public void logEventCreated(Event event) {
        AnalyticsLogger.logEventItem(getContext(), event, "create");
    }

    @OnClick(R.id.add_event)
    void showAddEvent() {
        // Data delivery selects a date; a tap before that starts on today, as delivery would.
        if (mCalendar.getSelectedDate() == null) {
            mCalendar.setSelectedDate(Calendar.getInstance());
        }
        EditEventActivity.startForInitialDate(this, mCalendar.getSelectedDate().getCalendar().getTime());
    }

    @Override
    protected void onGroupChanged(Group group) {
        // Both collections are emptied so the old group's events and dots are not shown for the
        // new one; loadData(false) then reads the new group's cached window, loading it on a miss.
        mGroupId = group.getId();
        events.clear();
        eventDays.clear();
        loadData(false);
    }

    /**
     * Fetches the window around the month on screen; pullToRefresh also sets refreshCache, so true
     * replaces the cached window and false reads it.
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        ((CalendarPresenter) presenter).loadEvents(mGroupId, mCalendar.getCurrentDate(), pullToRefresh, pullToRefresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The selected day's list is the child EventsFragment that showEvents looks up; it is
        // added once, after the base class has looked up its own views.
        if (getChildFragmentManager().findFragmentById(R.id.events_container) == null) {
            // commitNow adds the child synchronously, so showEvents can find it as soon as data
            // arrives.
            getChildFragmentManager().beginTransaction().add(R.id.events_container, new EventsFragment()).commitNow();
        }
        mCalendar.setOnDateChangedListener(this);
        // Month changes show the refresh state but read a month already loaded from the cache.
        mCalendar.setOnMonthChangedListener((widget, date) -> ((CalendarPresenter) presenter).loadEvents(mGroupId, date, true, false));
        // Marks today with a background drawable; today is taken once, when the decorator is
        // created.
        mCalendar.addDecorator(new DayViewDecorator() {
            CalendarDay today = CalendarDay.today();

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return day.equals(today);
            }

            @Override
            public void decorate(DayViewFacade facade) {
                Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(CalendarFragment.this.getResources(),
                        R.drawable.calendar_current_date, null);
                if (drawable != null) {
                    facade.setBackgroundDrawable(drawable);
                }
            }
        });
        // shouldDecorate reads the shared eventDays map, so refilling it and calling
        // invalidateDecorators moves the dots; one DotSpan instance is reused for every marked
        // day.
        mCalendar.addDecorator(new DayViewDecorator() {
            DotSpan dotSpan =
                    new DotSpan(mCalendarSpanRadius, mColorAccent);

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return eventDays.get(day) != null;
            }

            @Override
            public void decorate(DayViewFacade facade) {
                facade.addSpan(dotSpan);
            }
        });
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // update selected day on presenter
        ((CalendarPresenter) presenter).loadDayEvents(date);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent intent) {
        // A null intent carries no event to unwrap, so nothing is created.
        if (intent == null) return;
        switch (requestCode) {
            case REQUEST_ADD_EVENT:
                // The new event comes back wrapped by Parceler under result_note_data; createEvent
                // posts it and reloads on success.
                Event inputEvent = Parcels.unwrap(intent.getParcelableExtra("result_note_data"));
                ((CalendarPresenter) presenter).createEvent(mGroupId, inputEvent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the same live list as getEvents.
     */
    public Object getData() {
        return events;
    }

    @Override
    public MvpPresenter createPresenter() {
        // The API service comes from the app's Retrofit instance; the transformer gives loadEvents
        // its cache step, which loadEvents skips when the transformer is null.
        CalendarPresenter presenter =
                new CalendarPresenter(DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class));
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }


    @Override
    public void showEvents(Collection<Event> events) {
        // Acts only when the visible child is the EventsFragment; otherwise the selected day's
        // events are not shown.
        Fragment visibleFragment = FragmentUtils.getVisibleFragment(getChildFragmentManager());
        if (visibleFragment instanceof EventsFragment) {
            EventsFragment fragment = ((EventsFragment) visibleFragment);
            fragment.adapter.setEvents(events);
            boolean empty = events.isEmpty();
            // cross-fade between the event list and the empty state
            if (fragment.mEmptyContentLayout != null) {
                if (empty) {
                    fragment.mEventList.animate().setDuration(200L).alpha(0.0F);
                    fragment.mEmptyContentLayout.animate().setDuration(200L).alpha(1.0F).start();
                } else {
                    fragment.mEmptyContentLayout.animate().setDuration(200L).alpha(0.0F);
                    fragment.mEventList.animate().setDuration(200L).alpha(1.0F);
                }
            }
            // Re-bound on each delivery so deletes use the current mGroupId; the presenter reloads
            // after the delete completes or fails.
            fragment.eventListener = event -> ((CalendarPresenter) presenter).deleteEvent(mGroupId, event);
        }
    }
}
