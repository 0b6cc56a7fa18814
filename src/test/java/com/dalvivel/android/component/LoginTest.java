/*
 * Tests log-in against the backend rule by filling the username and password fields and clicking
 * the log-in button. A correct seed log-in must finish the log-in screen and start MainActivity,
 * whose bar and drawer header reflect the seed group. A wrong password must show the refused
 * error, start nothing and store no account.
 */
package com.dalvivel.android.component;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.util.AccountUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds and sets up a fresh log-in activity, submits the given credentials and returns the
     * activity without waiting. Callers await the outcome themselves.
     */
    private LoginActivity logIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void theSeedUserLandsOnTheMainScreenWithTheGroupsFeatures() {
        LoginActivity login = logIn("demo", "demo123");
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful log-in closes the log-in screen so that back does not return to it.
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        Menu menu = await(() -> bar.getMenu().size() > 1 ? bar.getMenu() : null);
        assertEquals(R.id.navigation_home, menu.getItem(0).getItemId());
        // Passes if the bar has item 10, which the main screen tests select to open the "more"
        // sheet, or has a files item.
        assertTrue(menu.findItem(10) != null || menu.findItem(R.id.navigation_files) != null);
        assertEquals("Demo Team", ((TextView) main.mNavigationView.getHeaderView(0).findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void aWrongPasswordStaysOnTheLogInScreenWithAnError() {
        LoginActivity login = logIn("demo", "wrong");
        TextView error = login.findViewById(R.id.login_error);
        // The error appears only once the refused reply arrives, so the test waits for it to
        // become visible.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.error_login_refused), error.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused log-in must leave no account stored.
        assertNull(AccountUtils.getAccount(login));
    }
}
