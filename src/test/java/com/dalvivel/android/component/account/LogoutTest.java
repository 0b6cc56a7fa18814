/*
 * Drives the drawer's log-out action on the main screen under Robolectric, against the test
 * backend from BackendRule, and checks what is left on the phone and on the server. Each test
 * first signs in and opens the main screen through the login screen. It then selects the log-out
 * item and waits for the outcome: the next started activity, a toast, or cleared preferences,
 * account and cache. The cases are a normal log-out, logging in again straight after, a server
 * that has been shut down, and a device the server has already deleted.
 */
package com.dalvivel.android.component.account;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.EditText;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.data.api.AuthenticationService;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.dalvivel.android.util.AccountUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Single;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log-out from the drawer: the server forgets the device, the phone forgets the account. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * JUnit creates the test class anew for each test, so each test gets its own BackendRule
     * instance.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences file, which the tests read and write directly under keys such as
     * current_group, active_notifications and api_access_token.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Signs in, then builds MainActivity from the intent the login screen started, so the main
     * screen opens the way it does after a launch. The wait for the bottom bar to hold more than
     * one item lets the main screen finish loading before a test acts on it.
     */
    private MainActivity openMain() {
        TestSupport.signIn(backend, "demo");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        await(() -> ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().size() > 1);
        return main;
    }

    /**
     * Finds the log-out item in the drawer's menu and hands it straight to the activity's
     * selection handler, without opening the drawer or clicking anything.
     */
    private static void logOut(MainActivity main) {
        MenuItem item = ((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(R.id.action_logout);
        main.onNavigationItemSelected(item);
    }

    /** What the cache gives for the group the main screen loaded, or the loader's value. */
    private Object cachedGroup(Object loaded) {
        // Reads the cache entry keyed "group", with a Single of the given object as its loader.
        return Single.just(loaded).compose(DalvivelApplication.getCacheConfig(app).providerGroup()
                .withKey("group").readWithLoader(1)).blockingGet();
    }

    @Test
    public void logOutUnregistersTheDeviceClearsWhatWasKeptAndOpensLogIn() {
        MainActivity main = openMain();
        // Read before log-out so that the server's store can be asked about this device
        // afterwards.
        String clientId = AccountUtils.getApplicationId(app);
        // A stored notification list is put in place first, so the test can check that log-out
        // removes it too.
        prefs.edit().putString("active_notifications", "[{\"id\":1,\"text\":\"x\"}]").commit();
        // A fresh object that no cached value can be identical to; getting it back from
        // cachedGroup means nothing is cached under that key.
        Object none = new Object();

        logOut(main);
        // Log-out completes asynchronously, so await waits until the main screen has started
        // another activity and then returns that intent.
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AccountUtils.getAccount(app));
        assertNull(prefs.getString("current_group", null));
        assertNull(prefs.getString("active_notifications", null));
        // Waits until reading the group entry yields the loader's own object, which means the
        // cached group is gone.
        await(() -> cachedGroup(none) == none);
        // On the server side, this device's application record must no longer exist.
        assertNull(backend.store().application(clientId));
    }

    @Test
    public void logInRightAfterALogOutWorksOnTheFirstPress() {
        // Logs out, then types the credentials into the login screen that log-out opened.
        // MainActivity being started after a single click shows the first press works.
        MainActivity main = openMain();
        logOut(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        login.findViewById(R.id.login_button).performClick();
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerKeepsTheSession() throws Exception {
        MainActivity main = openMain();
        // With the backend's server shut down, the log-out request cannot reach it. The test then
        // expects the generic error toast and nothing cleared on the phone.
        backend.server().shutdown();
        logOut(main);
        await(() -> ShadowToast.showedToast(main.getString(R.string.error_message_generic_light)));
        assertNotNull(AccountUtils.getAccount(app));
        assertNotNull(prefs.getString("current_group", null));
        // No activity was started, so the user stays on the main screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDeviceTheServerNoLongerKnowsStillLogsOutLocally() {
        MainActivity main = openMain();
        // unregistered elsewhere meanwhile: the delete is refused, yet the phone forgets the account
        AuthenticationService auth = DalvivelApplication.getRetrofit(app).create(AuthenticationService.class);
        // Deletes this device on the server through the app's own Retrofit client, so the later
        // log-out finds it already gone.
        auth.deleteApplication(AccountUtils.getApplicationId(app)).blockingAwait();
        // Deleting the device also takes away its token, as the renewal test notes. A new token
        // for demo is stored so the log-out call is sent with a token the backend issued.
        prefs.edit().putString("api_access_token", backend.tokenFor("demo")).commit();
        logOut(main);
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AccountUtils.getAccount(app));
    }
}
