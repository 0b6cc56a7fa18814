/*
 * Drives the notification screen end to end against the BackendRule backend. fromDrawer signs in
 * as demo, opens the main screen, picks a drawer item and builds whichever activity that started
 * from the captured intent. It also stores the main screen, which the unread-badge and row-colour
 * checks read later. The helpers bind rows straight through the adapter, read the drawer's unread
 * counter, and send requests as another seeded user to change the backend between steps. Loading
 * runs asynchronously, so most checks poll with await rather than asserting once.
 */
package com.dalvivel.android.component.notifications;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.broadcasting.IntBroadcaster;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.settings.SettingsActivity;
import com.dalvivel.android.component.settings.SettingsFragment;
import com.dalvivel.android.component.notes.details.NoteDetailsActivity;
import com.dalvivel.android.firebase.FirebaseMessageHandler;
import com.dalvivel.android.testing.BackendRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import static com.dalvivel.android.testing.TestSupport.await;
import static com.dalvivel.android.testing.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification list, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set only by fromDrawer; unreadBadge and unread dereference it, so each test must call
     * fromDrawer first.
     */
    MainActivity main;

    /** Signs in, opens the main screen and picks a drawer item; builds the screen it starts. */
    <A extends Activity> A fromDrawer(int itemId, Class<A> screen) {
        signIn(backend, "demo");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Waits until the bottom bar's menu is filled, meaning the main screen has finished
        // setting up, before selecting from the drawer.
        await(() -> bar.getMenu().size() > 1);
        NavigationView drawer = main.findViewById(R.id.navigation);
        main.onNavigationItemSelected(drawer.getMenu().findItem(itemId));
        // The drawer selection does not open the screen itself; it only records an intent, which
        // is checked here and then used to build the activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the captured intent, so it receives any extras that intent
        // carries.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for an exact row count. After a second page arrives the count is 12, so passing 10
        // would then keep polling.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row at a position, bound as the list binds it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the position. This works without layout and for
        // rows that are off screen, and the click listeners set while binding still fire.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static NotificationsFragment fragment(NotificationsActivity screen) {
        // Takes the first fragment of the screen's fragment manager.
        return (NotificationsFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /** A request to the backend as another user of the seed (what that user does elsewhere). */
    public static void send(BackendRule backend, String user, String method, String path, String json) {
        // The path is appended to backend.url() as given, so callers pass it with no leading
        // slash. The token for the named user makes the change appear as that user's.
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.url() + path)
                .header("Authorization", "Bearer " + backend.tokenFor(user))
                .method(method, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response. A non-2xx status fails the test with its
        // message, and an IOException is rethrown as AssertionError so callers need no throws
        // clause.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(response.message(), response.isSuccessful());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    int unreadBadge() {
        NavigationView drawer = main.findViewById(R.id.navigation);
        TextView counter = drawer.getMenu().findItem(R.id.action_notifications).getActionView().findViewById(R.id.counter);
        // A hidden counter counts as zero unread; a visible one must hold a plain integer.
        return counter.getVisibility() == View.VISIBLE ? Integer.parseInt(counter.getText().toString()) : 0;
    }

    boolean unread(RecyclerView list, int position) {
        // A row counts as unread when its root background is a ColorDrawable in
        // colorUnreadNotification.
        return ((ColorDrawable) row(list, position).findViewById(R.id.root).getBackground()).getColor()
                == main.getResources().getColor(R.color.colorUnreadNotification, null);
    }

    @Test
    public void theDrawerListsTheNotificationsPageByPageAndRefreshes() {
        NotificationsActivity screen = fromDrawer(R.id.action_notifications, NotificationsActivity.class);
        // The seed gives a first page of ten rows; row 0 is unread and row 5 is read.
        RecyclerView list = list(screen, 10);
        View first = row(list, 0);
        assertEquals("Sam Second updated the note Welcome in Demo Team", text(first, R.id.message));
        assertTrue(text(first, R.id.date).startsWith("Demo Team · "));
        assertTrue(unread(list, 0));
        assertFalse(unread(list, 5));

        list.scrollToPosition(9);
        // Scrolling to the last of the ten rows loads the next page, which takes the seeded total
        // to twelve.
        list(screen, 12);

        // Another user creating a note makes a new notification for demo.
        send(backend, "sam", "POST", "groups/1/pages", "{\"friendlyName\":\"Budget\"}");
        fragment(screen).onRefresh();
        // A refresh reloads from the first page, so the count drops back to 10 and the new note's
        // notification comes first.
        await(() -> list.getAdapter().getItemCount() == 10
                && text(row(list, 0), R.id.message).equals("Sam Second created the note Budget"));
    }

    @Test
    public void openingOneMarksItReadRefreshesTheBadgeAndOpensItsTarget() {
        NotificationsActivity screen = fromDrawer(R.id.action_notifications, NotificationsActivity.class);
        RecyclerView list = list(screen, 10);
        // The seed holds five unread notifications.
        await(() -> unreadBadge() == 5);
        // The id is read before the click so the backend's read flag can be checked afterwards.
        int id = fragment(screen).getData().get(0).getId();

        // A click on the row's root both opens the target and marks the notification read.
        row(list, 0).findViewById(R.id.root).performClick();
        Intent target = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("dalvivel://pages/1?group=1&organisation=1", target.getDataString());
        // The read flag is written to the backend asynchronously; the badge then drops from 5 to
        // 4.
        await(() -> backend.store().get("notifications", id).get("read").getAsBoolean());
        await(() -> unreadBadge() == 4);
        assertFalse(unread(list, 0));
    }

    @Test
    public void markAllReadFromTheMenu() {
        NotificationsActivity screen = fromDrawer(R.id.action_notifications, NotificationsActivity.class);
        RecyclerView list = list(screen, 10);
        assertTrue(unread(list, 0));

        shadowOf(screen).clickMenuItem(R.id.action_mark_all_read);
        // Every stored notification must end up read, not just those on the first page.
        await(() -> backend.store().all("notifications").stream().allMatch(n -> n.get("read").getAsBoolean()));
        await(() -> unreadBadge() == 0 && !unread(list, 0));
    }

    @Test
    public void theSettingsScreenStoresTheSwitchesAndTheRingtone() {
        SettingsActivity screen = fromDrawer(R.id.action_settings, SettingsActivity.class);
        SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // on API 26+ the channels own sound and vibration
        assertFalse(settings.findPreference("pref_notificationRingtone").isVisible());
        assertFalse(settings.findPreference("pref_notificationVibration").isVisible());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);

        // Each click toggles a switch whose default is on. The getBoolean default of true below
        // therefore proves that false was actually stored.
        settings.findPreference("pref_notifications").performClick();
        settings.findPreference("pref_notificationLauncherBadge").performClick();
        assertFalse(prefs.getBoolean("pref_notifications", true));
        assertFalse(prefs.getBoolean("pref_notificationLauncherBadge", true));

        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Request code 1 is passed as the ringtone picker's result.
        settings.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs.getString("pref_notificationRingtone", null));
        // A successful result with no picked URI stores an empty string, which the summary shows
        // as "None".
        settings.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals("", prefs.getString("pref_notificationRingtone", null));
        assertEquals("None", settings.findPreference("pref_notificationRingtone").getSummary());
        // A cancelled result leaves the stored value as it was.
        settings.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("", prefs.getString("pref_notificationRingtone", null));
    }

    @Test
    public void aPushReloadsTheOpenListAndTheUnreadCount() {
        NotificationsActivity screen = fromDrawer(R.id.action_notifications, NotificationsActivity.class);
        RecyclerView list = list(screen, 10);
        await(() -> unreadBadge() == 5);

        send(backend, "sam", "POST", "groups/1/pages", "{\"friendlyName\":\"Budget\"}");
        // The push itself triggers the reload; the badge goes from 5 to 6 and the new note's
        // notification moves to the top.
        Robolectric.setupService(FirebaseMessageHandler.class).onMessageReceived(PushTest.following("n1", "Budget"));
        await(() -> unreadBadge() == 6 && text(row(list, 0), R.id.message).equals("Sam Second created the note Budget"));
    }

    @Test
    public void aPresenterKeptOverARotationReloadsOnceForAPush() {
        AtomicInteger reloads = new AtomicInteger();
        // A proxy view counts loadData calls and returns null for every method.
        NotificationsView view = (NotificationsView) Proxy.newProxyInstance(NotificationsView.class.getClassLoader(),
                new Class<?>[]{NotificationsView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadData")) reloads.incrementAndGet();
                    return null;
                });
        // The presenter is built with null and driven directly, with no screen.
        NotificationsPresenter presenter = new NotificationsPresenter(null);
        presenter.attachView(view);
        // Detaching with true, then attaching the same view again, acts out the presenter being
        // kept over a rotation.
        presenter.detachView(true);
        presenter.attachView(view);
        // The broadcast stands in for a push arriving.
        IntBroadcaster.publish(0);
        await(() -> reloads.get() > 0);
        // The test waits for at least one reload, then requires exactly one. A second reload that
        // arrives after the await returns would go unnoticed.
        assertEquals(1, reloads.get());
        presenter.detachView(false);
    }
}
