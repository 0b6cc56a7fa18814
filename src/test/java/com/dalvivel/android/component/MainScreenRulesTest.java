/*
 * Tests edge rules of MainActivity against the backend rule. Each test starts the activity through
 * MainScreenTest's helpers, first changing seed data through the backend store or the stored
 * preferences. It covers which features fit the bottom bar without a "more" item and custom
 * feature names in the more sheet. It also covers the three-second back-press window, dropping
 * hidden tab fragments on a memory trim, and logging out a user who belongs to no group.
 */
package com.dalvivel.android.component;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalvivel.android.component.calendar.CalendarFragment;
import com.dalvivel.android.component.home.HomeFragment;
import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.component.notes.NotesFragment;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.util.AccountUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.dalvivel.android.component.MainScreenTest.start;
import static com.dalvivel.android.component.MainScreenTest.titles;
import static com.dalvivel.android.component.MainScreenTest.visible;
import static com.dalvivel.android.component.MainScreenTest.withText;
import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the main screen rests on: what fits the bar, custom names, back timing, memory, no group. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Robolectric's application, used for the default preferences and the stored account.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fiveFeaturesWithHomeAllFitTheBarWithoutMore() {
        // Gives group 2 exactly four components before start. Together with home, that makes the
        // five bar items asserted below, leaving no room needed for More.
        backend.store().edit("groups", 2, g -> {
            JsonArray components = new JsonArray();
            for (String c : new String[]{"activity", "pages", "discussions", "events"}) components.add(new JsonPrimitive(c));
            g.add("components", components);
        });
        // Stores group 2 as the current group so the main screen opens on it. commit writes
        // synchronously, so the value is in place before start reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("current_group", new Gson().toJson(new Group.Builder().id(2).build())).commit();
        MainActivity main = start(backend).get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Waits until the bar has been rebuilt for group 2, which its discussions item shows.
        await(() -> bar.getMenu().findItem(R.id.navigation_discussions) != null);
        assertEquals(Arrays.asList("Home", "Notes", "Events", "Activity", "Discussions"), titles(bar.getMenu()));
    }

    @Test
    public void theMoreSheetListsTheFeaturesUnderTheirCustomNames() {
        // Renames the events feature for account 1 through its custom naming key. The sheet must
        // then list "Meetings" and not "Events".
        backend.store().edit("accounts", 1, a -> a.getAsJsonObject("custom").addProperty("naming.events.plural", "Meetings"));
        MainActivity main = start(backend).get();
        FragmentManager fm = main.getSupportFragmentManager();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(10);
        assertNull(withText(main.findViewById(R.id.bottom_sheet), "Events"));
        // ScanBot, which other tests reach from the drawer, must not appear in the sheet.
        assertNull(withText(main.findViewById(R.id.bottom_sheet), "ScanBot"));
        assertNotNull(withText(main.findViewById(R.id.bottom_sheet), "Discussions"));
        withText(main.findViewById(R.id.bottom_sheet), "Meetings").performClick();
        await(() -> visible(fm, CalendarFragment.CLASS_NAME));
        assertEquals("Meetings", main.getTitle().toString());
    }

    @Test
    public void backPressesMoreThanThreeSecondsApartOnlyWarn() {
        MainActivity main = start(backend).get();
        main.onBackPressed();
        ShadowToast.reset();
        // Moves the recorded time of the first press back by 3001 ms, just past the three-second
        // window. The next press then counts as a first press again, so it only warns and does not
        // finish.
        main.lastBackPressTime -= 3001;
        main.onBackPressed();
        assertEquals(main.getString(R.string.message_back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void lowMemoryDropsTheHiddenTabsWhichComeBackWhenPicked() {
        MainActivity main = start(backend).get();
        FragmentManager fm = main.getSupportFragmentManager();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        Fragment home = await(() -> visible(fm, HomeFragment.TAG));
        bar.setSelectedItemId(R.id.navigation_notes);
        Fragment notes = await(() -> visible(fm, NotesFragment.TAG));

        // TRIM_MEMORY_BACKGROUND must remove the hidden home fragment but keep the visible notes
        // fragment as the same instance.
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertNull(fm.findFragmentByTag(HomeFragment.TAG));
        assertSame(notes, visible(fm, NotesFragment.TAG));
        bar.setSelectedItemId(R.id.navigation_home);
        // Picking home again must build a new fragment rather than bring back the removed one.
        assertNotSame(home, await(() -> visible(fm, HomeFragment.TAG)));
    }

    @Test
    public void aUserWithoutGroupsIsToldAndLoggedOut() {
        // Empties the member lists of groups 1 and 2 so the seed user belongs to no group.
        for (int id : new int[]{1, 2}) backend.store().edit("groups", id, g -> g.add("members", new JsonArray()));
        // Uses launch and not start, because with no group to load the bar never fills.
        MainActivity main = MainScreenTest.launch(backend).get();
        await(main::isFinishing);
        // The user is told with a toast, then sent back to the log-in screen with the account
        // removed.
        assertTrue(ShadowToast.showedToast("No groups available"));
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AccountUtils.getAccount(app));
    }
}
