package com.dalvivel.android.component.events.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity;
import com.dalvivel.android.component.comments.CommentsActivity;
import com.dalvivel.android.component.comments.CommentsFragmentBuilder;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.util.AppPreferences;
import com.rabbitsoft.skillway.R;

import org.parceler.Parcels;

/**
 * Shows one event, or its comments when started through startEventComments. The event comes from
 * the "extra_event" extra, or from a deep link whose last path segment is an event id (with the
 * group in the "group" query parameter) or an event name in the current group.
 */
public class EventDetailsActivity extends BaseToolbarFragmentActivity {

    /**
     * Holds a Parceler-wrapped Event, read back with Parcels.unwrap in onCreate.
     */
    private static final String EXTRA_EVENT = "extra_event";
    private static final String EXTRA_SHOW_COMMENTS = "extra_show_comments";

    Event mEvent;
    Integer mEventId;
    String mEventName;
    int mGroupId;
    boolean mShowComments;

    public static void startEventDetails(Context context, Event event) {
        final Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EXTRA_EVENT, Parcels.wrap(event));
        context.startActivity(intent);
    }

    /**
     * Opens the screen on the event's comments (target type 1) instead of its details.
     */
    public static void startEventComments(Context context, Event event) {
        final Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EXTRA_EVENT, Parcels.wrap(event));
        intent.putExtra(EXTRA_SHOW_COMMENTS, true);
        context.startActivity(intent);
    }

    /**
     * Only called on a fresh start; after recreation the fragment manager brings the fragment back.
     */
    @Override
    protected Fragment createFragment() {
        if (mShowComments) {
            // mShowComments is only true when mEvent is set, so mEvent is not null here.
            return new CommentsFragmentBuilder(mEvent.getGroupId(), 1)
                    .targetId(mEvent.getId())
                    .build();
        }
        return new EventDetailsFragmentBuilder()
                .event(mEvent)
                .eventId(mEventId)
                .eventGroupId(mGroupId)
                .eventName(mEventName)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEvent = Parcels.unwrap(extras.getParcelable(EXTRA_EVENT));
            // Comments need the event's group and id, so the flag is dropped when no event came
            // with it.
            mShowComments = extras.getBoolean(EXTRA_SHOW_COMMENTS) && mEvent != null;
        }

        final Uri data = getIntent().getData();
        if (data != null) {
            // A link counts as an id link only if both the last segment and the "group" parameter
            // parse as numbers.
            try {
                mEventId = Integer.parseInt(data.getLastPathSegment());
                // A missing "group" parameter makes parseInt(null) throw as well, so an id without
                // a group is taken as a name in the current group, while mEventId keeps its parsed
                // value.
                mGroupId = Integer.parseInt(data.getQueryParameter("group"));
            } catch (NumberFormatException e) {
                // the last path segment is an event name, not an id
                mEventName = data.getLastPathSegment();
                mGroupId = AppPreferences.getCurrentGroup(this).getId();
            }
        }

        // The fields must be set first, because the fragment is built from them during creation.
        super.onCreate(savedInstanceState);

        // A link-opened event has no Event yet and gets no title here.
        if (mShowComments) {
            setTitle(R.string.action_comments);
        } else if (mEvent != null) {
            setTitle(mEvent.getFriendlyName());
        }
        setupBackNavigation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The comments view gets no details menu; returning true still lets the menu be shown.
        if (!mShowComments) {
            getMenuInflater().inflate(R.menu.menu_event_details, menu);
        }
        return true;
    }

    /**
     * The details' comments: by name for an event opened by its name, else by its id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_comments) {
            if (mEventName != null) {
                CommentsActivity.startForEventName(this, mGroupId, mEventName);
            } else if (mEvent != null) {
                CommentsActivity.startForEvent(this, mEvent.getGroupId(), mEvent.getId());
            } else {
                // For an id link, mGroupId came from the link's "group" parameter.
                CommentsActivity.startForEvent(this, mGroupId, mEventId);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
