/*
 * Tests MainActivity after a real hand-over from LoginActivity, using the backend rule's seed
 * data. It also provides static helpers that the rules test reuses. launch signs the seed user in
 * and builds the main activity from the intent the log-in screen starts, and start also waits for
 * the bar to fill. The tests cover the stored group and its header, and switching features through
 * the bar, the more sheet and the drawer while fragments are reused. They also cover switching
 * groups from the group list, the unread badge, back handling and recreation. Data arrives later,
 * so checks poll with await.
 */
package com.dalvivel.android.component;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.broadcasting.GroupBroadcaster;
import com.dalvivel.android.component.calendar.CalendarFragment;
import com.dalvivel.android.component.dashboard.GroupDashboardFragment;
import com.dalvivel.android.component.groups.GroupsDialogFragment;
import com.dalvivel.android.component.home.HomeFragment;
import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.component.notes.NotesFragment;
import com.dalvivel.android.component.notifications.NotificationsActivity;
import com.dalvivel.android.component.scanbot.ScanBotFragment;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.dalvivel.android.util.AppPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main screen does, from the app's start (LoginActivity hands a signed-in user over). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Robolectric's application, used to store and read the current group.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs the seed user in and starts the app: LoginActivity hands over to MainActivity. */
    static ActivityController<MainActivity> launch(BackendRule backend) {
        // Signs in directly, then sets up the log-in screen. Its next started activity is read
        // without waiting, so that screen is expected to start the main screen during setup when a
        // user is already signed in.
        TestSupport.signIn(backend, "demo");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The returned controller is already set up; callers add visible or recreate as needed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** As launch, once the group has loaded. */
    static ActivityController<MainActivity> start(BackendRule backend) {
        ActivityController<MainActivity> main = launch(backend);
        BottomNavigationView bar = main.get().findViewById(R.id.bottom_navigation);
        // More than one item means the group's features have loaded, because until then the bar
        // holds at most one item.
        await(() -> bar.getMenu().size() > 1);
        return main;
    }

    /**
     * Reads the text of a view in the drawer's first header by id.
     */
    static String header(MainActivity main, int id) {
        return ((TextView) main.mNavigationView.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /**
     * Collects item titles in menu order, which is the order shown in the bar.
     */
    static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /**
     * Returns the tagged fragment only if it exists and is visible, and null otherwise, so callers
     * can poll it with await.
     */
    static Fragment visible(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /**
     * Depth-first search of the view tree for a text view whose text equals the string exactly. It
     * returns the first one in child order, or null if there is none.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheStoredGroupWithItsHeaderAndItsRenamedFeatures() {
        // Renames discussions to "Talks" for account 1, so the bar must show that name.
        backend.store().edit("accounts", 1, a -> a.getAsJsonObject("custom").addProperty("naming.discussions.plural", "Talks"));
        // Stores only the id of group 2 as the current group. The screen must open on that group
        // and fill in its name, header and features itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("current_group", new Gson().toJson(new Group.Builder().id(2).build())).commit();
        MainActivity main = start(backend).get();

        // The user header loads later, so the test waits for the name before reading the other
        // header fields.
        await(() -> "Dana Demo".equals(header(main, R.id.user_name)));
        assertEquals("demo@example.com", header(main, R.id.user_email));
        assertEquals("Book Club", header(main, R.id.group_name));
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        assertEquals(Arrays.asList("Home", "Notes", "Activity", "Talks"), titles(bar.getMenu()));
        // Home opens first and must show the loaded group's title inside its own view.
        Fragment home = await(() -> visible(main.getSupportFragmentManager(), HomeFragment.TAG));
        assertEquals("Book Club", ((TextView) home.getView().findViewById(R.id.group_title)).getText().toString());
        // After loading, the stored current group is still group 2.
        assertEquals(2, AppPreferences.getCurrentGroup(app).getId());
    }

    @Test
    public void theBarTheMoreSheetAndTheDrawerShowFeaturesReusingTheirFragments() {
        MainActivity main = start(backend).get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        FragmentManager fm = main.getSupportFragmentManager();
        // Without a stored group, the screen opens on a group whose features overflow the bar, so
        // the fifth item is More.
        assertEquals(Arrays.asList("Home", "Files", "Notes", "Dashboards", "More"), titles(bar.getMenu()));
        Fragment home = await(() -> visible(fm, HomeFragment.TAG));

        bar.setSelectedItemId(R.id.navigation_notes);
        Fragment notes = await(() -> visible(fm, NotesFragment.TAG));
        assertEquals("Notes", main.getTitle().toString());
        // Switching tabs hides the previous fragment rather than removing it.
        assertTrue(home.isHidden());
        bar.setSelectedItemId(R.id.navigation_dashboards);
        Fragment dashboards = await(() -> visible(fm, GroupDashboardFragment.CLASS_NAME));
        bar.setSelectedItemId(R.id.navigation_notes);
        // Returning to a tab must show the same instance, not a new one; the same holds for
        // dashboards below.
        assertSame(notes, await(() -> visible(fm, NotesFragment.TAG)));
        bar.setSelectedItemId(R.id.navigation_dashboards);
        assertSame(dashboards, await(() -> visible(fm, GroupDashboardFragment.CLASS_NAME)));
        assertEquals("Dashboards", main.getTitle().toString());

        // "more" lists every feature in a grid sheet; a pick there shows it and closes the sheet
        bar.setSelectedItemId(10);
        ViewGroup sheet = main.findViewById(R.id.bottom_sheet);
        assertTrue(main.mBottomSheet.isSheetShowing());
        withText(sheet, "Events").performClick();
        await(() -> visible(fm, CalendarFragment.CLASS_NAME));
        assertEquals("Events", main.getTitle().toString());
        assertFalse(main.mBottomSheet.isSheetShowing());

        // ScanBot is opened from the drawer menu by calling the item handler directly.
        main.onNavigationItemSelected(main.mNavigationView.getMenu().findItem(R.id.navigation_scanbot));
        await(() -> visible(fm, ScanBotFragment.TAG));
        assertEquals("ScanBot", main.getTitle().toString());
    }

    @Test
    public void closingTheMoreSheetWithoutAPickMarksTheShownFeatureAgain() {
        MainActivity main = start(backend).get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Opens the more sheet, then dismisses it without picking anything.
        bar.setSelectedItemId(10);
        main.mBottomSheet.dismissSheet();
        // The selection must return to home, the feature still shown.
        await(() -> bar.getSelectedItemId() == R.id.navigation_home);
    }

    @Test
    public void theHeaderOpensTheGroupListWhereSearchAndPickSwitchTheGroup() {
        MainActivity main = start(backend).get();
        List<Group> told = new ArrayList<>();
        // Collects the groups broadcast on a switch. The subscription is disposed once one arrives
        // so it does not outlive the test.
        Disposable listening = GroupBroadcaster.subscribe(told::add);
        main.mNavigationView.getHeaderView(0).findViewById(R.id.group_name).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // The dialog is found by its class name as the fragment tag.
        GroupsDialogFragment dialog = await(() -> (GroupsDialogFragment) fm.findFragmentByTag(GroupsDialogFragment.class.getName()));
        RecyclerView list = await(() -> dialog.getView().findViewById(R.id.recyclerView));
        // The seed user sees two groups.
        await(() -> list.getAdapter().getItemCount() == 2);

        Toolbar toolbar = dialog.getView().findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("BOOK", false);
        // Waits for both the adapter count and the laid-out rows to narrow to one, so the row
        // clicked next is the filtered one.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Book Club", ((TextView) list.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.root).performClick();

        await(() -> !told.isEmpty());
        listening.dispose();
        // The broadcast group is the picked one, id 2.
        assertEquals(2, told.get(0).getId());
        // Picking a group closes the dialog and updates the header and the stored current group.
        await(() -> fm.findFragmentByTag(GroupsDialogFragment.class.getName()) == null);
        assertEquals("Book Club", header(main, R.id.group_name));
        assertEquals(2, AppPreferences.getCurrentGroup(app).getId());
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // The bar is rebuilt from the new group's features and has no More item.
        assertEquals(Arrays.asList("Home", "Notes", "Activity", "Discussions"), titles(bar.getMenu()));
    }

    @Test
    public void theDrawerBadgeShowsTheUnreadCountUntilAllAreRead() {
        // Counts the seed notifications that are unread and addressed to user 1; this is the value
        // the badge should show.
        long unread = backend.store().all("notifications").stream()
                .filter(n -> n.get("to").getAsInt() == 1 && !n.get("read").getAsBoolean()).count();
        MainActivity main = start(backend).get();
        TextView counter = main.mNavigationView.getMenu().findItem(R.id.action_notifications).getActionView()
                .findViewById(R.id.counter);
        // The badge must show exactly that count and be visible.
        await(() -> String.valueOf(unread).equals(counter.getText().toString()) && counter.getVisibility() == View.VISIBLE);

        // The notifications item opens its own activity, which is then set up from the started
        // intent.
        main.onNavigationItemSelected(main.mNavigationView.getMenu().findItem(R.id.action_notifications));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class, next).setup().get();
        // Marking everything read on the notifications screen must update the badge on the main
        // screen, hiding it and leaving the text "0".
        shadowOf(notifications).clickMenuItem(R.id.action_mark_all_read);
        await(() -> counter.getVisibility() == View.GONE);
        assertEquals("0", counter.getText().toString());
    }

    @Test
    public void backClosesTheDrawerThenPopsThenLeavesOnTheSecondPress() {
        MainActivity main = start(backend).get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer closes with an animation. Each of up to 20 steps advances the looper by 100
        // ms and steps the scroll, and the loop stops once the drawer is closed.
        for (int frame = 0; frame < 20 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // Opens the group dialog from the header's switch button. Back must then close the dialog
        // without showing the exit warning.
        main.mNavigationView.getHeaderView(0).findViewById(R.id.switch_account_button).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        await(() -> fm.findFragmentByTag(GroupsDialogFragment.class.getName()));
        main.onBackPressed();
        await(() -> fm.findFragmentByTag(GroupsDialogFragment.class.getName()) == null);
        assertFalse(ShadowToast.showedToast(main.getString(R.string.message_back_press)));

        // With nothing left to close, the first press only warns, and a second press within three
        // seconds finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.message_back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsTheSelectedTab() {
        ActivityController<MainActivity> controller = start(backend);
        BottomNavigationView bar = controller.get().findViewById(R.id.bottom_navigation);
        bar.setSelectedItemId(R.id.navigation_notes);
        Fragment notes = await(() -> visible(controller.get().getSupportFragmentManager(), NotesFragment.TAG));

        // recreate runs the full teardown and rebuild, as on a configuration change. The selected
        // tab and the title must survive it.
        MainActivity main = controller.recreate().get();
        FragmentManager fm = main.getSupportFragmentManager();
        BottomNavigationView restored = main.findViewById(R.id.bottom_navigation);
        await(() -> visible(fm, NotesFragment.TAG));
        assertEquals(R.id.navigation_notes, restored.getSelectedItemId());
        assertEquals("Notes", main.getTitle().toString());
        // picking the shown tab again leaves it shown; picking another switches
        restored.setSelectedItemId(R.id.navigation_notes);
        await(() -> visible(fm, NotesFragment.TAG));
        restored.setSelectedItemId(R.id.navigation_home);
        // Picking another tab after the restore must still switch the shown fragment.
        await(() -> visible(fm, HomeFragment.TAG));
    }
}
