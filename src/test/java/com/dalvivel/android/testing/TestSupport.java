package com.dalvivel.android.testing;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.data.api.AuthenticationService;
import com.dalvivel.android.data.api.dto.ApplicationDTO;
import com.dalvivel.android.util.AccountUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a signed-in seed user, and waiting for work that the app runs on its
 * background threads and hands back to the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Signs the seed user in as the log-in screen does: registers this device and stores its
     * account and application token.
     */
    public static void signIn(BackendRule backend, String username) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AuthenticationService service = DalvivelApplication.getRetrofit(app).create(AuthenticationService.class);
        // The user's token authorises the registration. The client id and secret it returns are
        // then exchanged for the application's own token.
        ApplicationDTO registered = service.registerApplication(new ApplicationDTO.Builder().setName("test").build(),
                "Bearer " + backend.tokenFor(username)).blockingGet();
        // The account is added before authenticating, so it exists even if that call fails.
        AccountUtils.addAccount(app, username, registered.getClientId(), registered.getClientSecret());
        String token = service.authenticateApplication(registered.getClientId(), registered.getClientSecret())
                .blockingGet().getAccessToken();
        // commit is synchronous, so the token is stored when this returns.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_access_token", token).commit();
    }

    /**
     * Runs the main looper until the condition gives a non-null, non-false value; fails after thirty
     * seconds.
     */
    public static <T> T await(Callable<T> condition) {
        // This is a wall-clock deadline, so both looper idling and the 20 ms sleeps count toward
        // the 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling first delivers results already posted to the main looper before each check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError(e);
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                // Real time has to pass for background threads to finish and post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
