/*
 * Tests SignUpActivity, opened through LoginActivity's sign-up link, against the BackendRule
 * server. Four cases are covered: a full sign-up creates an account and a user, the button is
 * enabled only while all six fields have text, values the server refuses put errors on the
 * matching fields, and a stopped server produces a network toast. fill writes values into FIELDS
 * by position, and error reads a field's error text back, so assertions work on field ids alone.
 */
package com.dalvivel.android.component.signup;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.testing.BackendRule;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from the log-in screen's link, and how the screen treats the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The order defines fill's positions: name, email, username, password, organisation friendly
     * name, organisation name.
     */
    private static final int[] FIELDS = {R.id.name, R.id.email, R.id.username, R.id.password,
            R.id.organisation_friendly_name, R.id.organisation_name};

    /**
     * Checks that the link starts SignUpActivity, then builds the activity from that same Intent
     * so its extras carry over.
     */
    private SignUpActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_up_link).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
    }

    /**
     * Needs at least six values; fewer throws ArrayIndexOutOfBoundsException, and any extra values
     * are ignored.
     */
    private static void fill(SignUpActivity screen, String... values) {
        for (int i = 0; i < FIELDS.length; i++) ((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
    }

    /**
     * Returns null when the field has no error, which the tests assert for fields the server
     * accepted.
     */
    private static String error(SignUpActivity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aNewAccountIsCreated() {
        SignUpActivity screen = open();
        fill(screen, "Nina New", "nina@example.org", "nina", "secret1", "Nina's Studio", "nina-studio");
        // Toggles the news-subscription checkbox, so a sign-up with it checked is exercised.
        screen.findViewById(R.id.checkbox_subscribe_news).performClick();
        screen.findViewById(R.id.sign_up_button).performClick();

        // Waits for the latest dialog to be showing with the success title; other dialogs shown
        // earlier are skipped.
        MaterialDialog done = await(() -> {
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && screen.getString(R.string.title_sign_up_success)
                    .equals(d.getTitleView().getText().toString()) ? d : null;
        });
        done.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.isFinishing());
        // The new account is looked up by its organisation name; get() throws if the server stored
        // none.
        JsonObject account = backend.store().all("accounts").stream()
                .filter(a -> "nina-studio".equals(a.get("name").getAsString())).findFirst().get();
        assertEquals("Nina's Studio", account.get("friendlyName").getAsString());
        // The new username must map to a non-zero id in the store.
        assertTrue(backend.store().userId("nina") != 0);
    }

    @Test
    public void theButtonWaitsForAllSixFields() {
        SignUpActivity screen = open();
        // Five filled fields out of six still leave the button disabled.
        fill(screen, "Nina New", "nina@example.org", "nina", "secret1", "Nina's Studio", "");
        assertFalse(screen.findViewById(R.id.sign_up_button).isEnabled());
        ((EditText) screen.findViewById(R.id.organisation_name)).setText("n");
        assertTrue(screen.findViewById(R.id.sign_up_button).isEnabled());
        ((EditText) screen.findViewById(R.id.name)).setText("");
        assertFalse(screen.findViewById(R.id.sign_up_button).isEnabled());
    }

    @Test
    public void refusedFieldsShowWhetherTheyAreTakenOrMalformed() {
        // Counted first so the test can prove that a refused sign-up stores nothing.
        int accounts = backend.store().all("accounts").size();
        SignUpActivity screen = open();
        // The username "demo" and organisation name "demo-org" are expected to be taken, the email
        // is malformed, and "123" is refused as a password.
        fill(screen, "Dana Again", "not-an-address", "demo", "123", "Demo again", "demo-org");
        screen.findViewById(R.id.sign_up_button).performClick();

        // Waits for the username error only; the other fields are then checked at once, so every
        // error must come from the same server answer.
        await(() -> error(screen, R.id.username));
        assertEquals(screen.getString(R.string.error_message_validation_username_taken), error(screen, R.id.username));
        assertEquals(screen.getString(R.string.error_message_validation_email), error(screen, R.id.email));
        assertEquals(screen.getString(R.string.error_message_validation_password), error(screen, R.id.password));
        assertEquals(screen.getString(R.string.error_message_validation_org_name_taken), error(screen, R.id.organisation_name));
        assertNull(error(screen, R.id.name));
        assertNull(error(screen, R.id.organisation_friendly_name));
        // No dialog is left showing after the refusal, and the screen stays open for corrections.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(accounts, backend.store().all("accounts").size());
    }

    @Test
    public void anUnreachableServerShowsAnErrorInsteadOfCrashing() throws Exception {
        SignUpActivity screen = open();
        fill(screen, "Nina New", "nina@example.org", "nina", "secret1", "Nina's Studio", "nina-studio");
        // Shut down before the click, so the request itself cannot connect.
        backend.server().shutdown();
        screen.findViewById(R.id.sign_up_button).performClick();

        await(() -> ShadowToast.showedToast(screen.getString(R.string.error_message_network)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
