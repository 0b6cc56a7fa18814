/*
 * Exercises the group's activity feed and its dashboards list inside the real main screen, with
 * data served by BackendRule. openMain signs in and builds MainActivity, and find walks a view
 * tree for a given text. list waits in turn for a tab's fragment, its RecyclerView and an exact
 * row count, since each of these appears asynchronously. The feed test checks order, loading of
 * another page on scrolling, and the intent an entry opens. The dashboard test follows a row into
 * NoteDetailsActivity and checks the URL its web view loaded. The row and text helpers come from
 * NotificationsTest.
 */
package com.dalvivel.android.component.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.dashboard.GroupDashboardFragment;
import com.dalvivel.android.component.notes.details.NoteDetailsActivity;
import com.dalvivel.android.testing.BackendRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvivel.android.component.notifications.NotificationsTest.row;
import static com.dalvivel.android.component.notifications.NotificationsTest.send;
import static com.dalvivel.android.component.notifications.NotificationsTest.text;
import static com.dalvivel.android.testing.TestSupport.await;
import static com.dalvivel.android.testing.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The group's activity feed and dashboards, reached through the main screen's navigation. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by openMain and read by list and the tests, so openMain must run first in every test.
     */
    MainActivity main;

    BottomNavigationView openMain() {
        signIn(backend, "demo");
        // Built without an intent, unlike in the account tests, which start it from the login
        // screen's intent.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        await(() -> bar.getMenu().size() > 1);
        return bar;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null. The instanceof check in the loop condition means views that are not groups skip the
     * loop entirely.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The awaits cover the steps in order: the fragment being added, its view being created, and
     * the adapter holding exactly the expected number of rows. The count is an exact match, not a
     * minimum.
     */
    RecyclerView list(String tag, int rows) {
        Fragment tab = await(() -> main.getSupportFragmentManager().findFragmentByTag(tag));
        RecyclerView list = await(() -> tab.getView().findViewById(R.id.recyclerView));
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void theFeedShowsTheGroupsHistoryPageByPageAndOpensAnEntry() {
        // Seven notes created by a second user. Together with the backend's own entries, they give
        // more than one page of feed.
        for (int i = 1; i <= 7; i++) send(backend, "sam", "POST", "groups/1/pages", "{\"friendlyName\":\"Note " + i + "\"}");
        BottomNavigationView bar = openMain();
        bar.setSelectedItemId(10);
        // The Activity entry is found by its label inside the bottom sheet and clicked.
        find(main.findViewById(R.id.bottom_sheet), "Activity").performClick();

        // The first page shows 10 rows.
        RecyclerView list = list(ActivityFragment.CLASS_NAME, 10);
        // Newest first: the last note sent heads the list.
        assertEquals("Sam Second created the note Note 7", text(row(list, 0), R.id.message));
        // Scrolling to the tenth row makes the feed load another page, which takes the count from
        // 10 to 12. The last row is then the oldest entry: 12 rows hold the 7 new notes and 5 the
        // backend already had.
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Dana Demo created the event Sprint planning", text(row(list, 11), R.id.message));

        row(list, 0).findViewById(R.id.root).performClick();
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), target.getComponent().getClassName());
        // The intent carries a dalvivel URI naming the page, its group and its organisation.
        assertEquals("dalvivel://pages/11?group=1&organisation=1", target.getDataString());
    }

    @Test
    public void theDashboardsTabListsTheGroupsDashboardsAndOpensOne() {
        openMain().setSelectedItemId(R.id.navigation_dashboards);
        // The backend holds one dashboard for the group.
        RecyclerView list = list(GroupDashboardFragment.CLASS_NAME, 1);
        View first = row(list, 0);
        assertEquals("Team dashboard", text(first, R.id.title));

        first.findViewById(R.id.root).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class, open).setup().get();
        View dashboard = details.findViewById(R.id.dashboard_content);
        // The dashboard view is shown only once ready, so the test waits before asking the web
        // view for its last loaded URL, which is the backend's base URL plus the dashboard path.
        await(() -> dashboard.getVisibility() == View.VISIBLE);
        assertEquals(backend.url() + "dashboards/3", shadowOf((android.webkit.WebView) dashboard).getLastLoadedUrl());
    }
}
