/*
 * Hosts the discussion detail fragment, chosen from what the launch intent carries: a parcelled
 * Discussion from start, or a URI whose last segment is a numeric id or a name. onCreate fills the
 * @State fields from the intent before calling super, and createFragment turns whichever was found
 * into a matching fragment.
 */
package com.dalvivel.android.component.discussions.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.AppPreferences;

import icepick.State;

import org.parceler.Parcels;

public class DiscussionDetailsActivity extends BaseToolbarFragmentActivity
{
    public static void start(Context context, Discussion discussion)
    {
        final Intent intent = new Intent(context, DiscussionDetailsActivity.class);
        // Wrapped with Parceler; onCreate unwraps it under the same key.
        intent.putExtra("extra_discussion", Parcels.wrap(discussion));
        context.startActivity(intent);
    }

    public static final String CLASS_NAME =
            "com.dalvivel.android.component.discussions.details.DiscussionDetailsActivity";

    @State(ParcelBundler.class)
    Discussion mDiscussion;

    @State
    int mGroupId;

    @State
    Integer mDiscussionId;

    @State
    String mDiscussionName;

    @Override
    protected Fragment createFragment()
    {
        // Order of preference: a full Discussion, then a numeric id, then the name with its group.
        if (mDiscussion != null) {
            return DiscussionDetailsFragment.newInstance(mDiscussion);
        } else if (mDiscussionId != null) {
            return DiscussionDetailsFragment.newInstance(mGroupId,mDiscussionId);
        } else {
            return DiscussionDetailsFragment.newInstance(mGroupId, mDiscussionName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDiscussion = Parcels.unwrap(bundle.getParcelable("extra_discussion"));

            // deep link intents may carry extras without a discussion
            if (mDiscussion != null) {
                AnalyticsLogger.logDiscussionEvent(this, mDiscussion,
                        "view_item");

                setTitle(mDiscussion.getFriendlyName());
            }
        }

        final Uri data = getIntent().getData();
        if (data != null) {
            try {
                // Example: a last segment of 42 with group=7 gives id 42 and group 7. With no
                // group query, parseInt(null) throws NumberFormatException, so the id stays 42 but
                // the name and the current group are set as well.
                mDiscussionId = Integer.parseInt(data.getLastPathSegment());
                mGroupId = Integer.parseInt(data.getQueryParameter("group"));
            } catch (NumberFormatException e) {
                // the last path segment is a discussion name, not an id
                mDiscussionName = data.getLastPathSegment();
                mGroupId = AppPreferences.getCurrentGroup(this).getId();
            }
        }

        // Runs after the intent's values are in the fields, so anything the base class reads
        // during onCreate already sees them.
        super.onCreate(savedInstanceState);

        setupBackNavigation();
    }
}
