/*
 * Runs the app end to end under Robolectric with native graphics. The backend rule serves the
 * data. The log-in screen is filled with the seed user's credentials and submitted, and the main
 * activity is then built from the intent that log-in starts. The main screen's title, bottom-bar
 * items and screenshot path are printed, and both screens are saved as PNG files.
 */
package com.dalvivel.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.testing.BackendRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README: mvn -B test -Dtest=StartApp): the test backend, the log-in screen,
 * the seed user's log-in, then the main screen, whose title and bottom bar are printed and whose
 * screenshot goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The rule supplies the backend the app talks to in this test; its address is printed at the
     * start.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws IOException {
        System.out.println("Test backend at " + backend.url());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screenshot(login.getWindow().getDecorView(), "login.png");
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        login.findViewById(R.id.login_button).performClick();
        // Log-in completes later, so the test polls until the log-in screen has started its next
        // activity. That intent then builds MainActivity.
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // The bar is filled once the group loads; more than one item shows that this has happened.
        Menu menu = await(() -> bar.getMenu().size() > 1 ? bar.getMenu() : null);
        await(() -> main.getTitle() != null && main.getTitle().length() > 0);
        // Picasso hands its images over in batches, on a delay of the main looper
        ImageView logo = main.findViewById(R.id.group_logo);
        // Each poll advances the main looper by 250 ms so delayed work can run, and it stops once
        // the logo has a drawable.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return logo.getDrawable();
        });
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title: " + main.getTitle());
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Joins the titles with " | " and puts no separator before the first, for example
            // "Home | Files".
            items.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Bottom bar: " + items);
        System.out.println("Screenshot: " + screenshot(main.getWindow().getDecorView(), "main.png"));
    }

    /**
     * Measures and lays out the view at exactly 1080 by 1920, so the bitmap has that size too. It
     * then draws the view into the bitmap, writes it as a lossless PNG under target/screens
     * (creating the folder if needed) and returns the file's absolute path.
     */
    private static String screenshot(View view, String name) throws IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
