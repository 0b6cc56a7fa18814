/*
 * Checks, under Robolectric against BackendRule's server, how the app behaves once its stored API
 * token stops being accepted. In two tests the server's tokens are revoked after sign-in. One then
 * opens the main screen and expects the user's name to load with a different token stored. The
 * other sends a POST through the app's Retrofit client and expects it to reach the server with its
 * body. The third deletes the device so that renewal itself is refused, and expects the app to log
 * out to the login screen.
 */
package com.dalvivel.android.component.account;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.data.api.AuthenticationService;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.PropertyDto;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.dalvivel.android.util.AccountUtils;
import com.dalvivel.android.util.AppPreferences;
import com.google.android.material.navigation.NavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An API token the server no longer accepts is renewed with the device's credentials. */
@RunWith(RobolectricTestRunner.class)
public class TokenRenewalTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike the log-out test's helper, this one does not sign in, so a test can change the
     * server's state between signing in and starting the main screen.
     */
    private MainActivity startMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheMainScreenStillLoads() {
        TestSupport.signIn(backend, "demo");
        // Kept so the test can show afterwards that renewal stored a different token.
        String expired = AppPreferences.getAccessToken(app);
        // Revoking on the server makes the stored token invalid while the account on the phone
        // stays in place.
        backend.store().revokeTokens();

        MainActivity main = startMain();
        TextView user = ((NavigationView) main.findViewById(R.id.navigation)).getHeaderView(0).findViewById(R.id.user_name);
        // Waiting for the drawer header to show the name gives the main screen's requests time to
        // meet the refused token and renew it.
        await(() -> "Dana Demo".equals(user.getText().toString()));
        assertNotNull(AppPreferences.getAccessToken(app));
        assertNotEquals(expired, AppPreferences.getAccessToken(app));
        assertNotNull(AccountUtils.getAccount(app));
    }

    @Test
    public void aReplayedPostKeepsItsMethodAndBody() {
        TestSupport.signIn(backend, "demo");
        backend.store().revokeTokens();
        DalvivelApiService api = DalvivelApplication.getRetrofit(app).create(DalvivelApiService.class);
        // A POST with a body is sent using the revoked token. The property arriving on the server
        // shows the request was sent again after renewal, with the same method and body.
        api.setProperty(new PropertyDto("chat.muted.1", "true")).blockingAwait();
        assertEquals("true", backend.store().properties(1).get("chat.muted.1"));
    }

    @Test
    public void aRefusedRenewalLogsOut() {
        TestSupport.signIn(backend, "demo");
        // the device was unregistered elsewhere: its token and its credentials are gone
        DalvivelApplication.getRetrofit(app).create(AuthenticationService.class)
                .deleteApplication(AccountUtils.getApplicationId(app)).blockingAwait();

        MainActivity main = startMain();
        // The login screen is started from the application context rather than from the main
        // activity, so the application's shadow is asked for it.
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AccountUtils.getAccount(app));
        // The main screen also ends up finishing.
        await(main::isFinishing);
    }
}
