package com.dalvivel.android.component.notes;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.widget.HtmlTextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rabbitsoft.skillway.R;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.time.Duration;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the notes and discussions tests share: a tab of the main screen, the rows of a list, and the
 * HTML a screen handed to an HtmlTextView (its WebView does not render under Robolectric).
 */
public final class Screens {

    private Screens() {
    }

    /** Opens the main screen of the signed-in user and selects the tab; gives its fragment. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F openTab(int itemId, String tag) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Waits until the bar has more than one item, so the tab's item exists when it is
        // selected.
        await(() -> bar.getMenu().size() > 1);
        main.onNavigationItemSelected(new RoboMenuItem(itemId).setTitle("tab"));
        // The fragment may be added after this call returns, so this waits for its tag.
        return (F) await(() -> main.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The row view at the adapter position, laid out after scrolling to it. */
    public static View row(RecyclerView list, int position) {
        // Robolectric does not lay the list out by itself, so each try measures and lays it out at
        // a fixed size. The holder stays null until the position is laid out.
        list.scrollToPosition(position);
        return await(() -> {
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** Scrolls to the last row, which asks the list's adapter for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        // The list must not be empty, or the position is -1.
        row(list, list.getAdapter().getItemCount() - 1);
        // Runs the main-thread tasks, which include the request for the next page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the bottom sheet menu that shows this title. */
    public static void clickSheetItem(android.app.Activity activity, int titleId) {
        String title = activity.getString(titleId);
        View item = find(activity.findViewById(R.id.bottom_sheet), title);
        // A missing item fails with its title instead of a NullPointerException.
        if (item == null) throw new AssertionError("No sheet item " + title);
        item.performClick();
    }

    /**
     * Searches depth first and returns the first view whose whole text matches.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(RecyclerView list) {
        // 480 × 800 px is only a size large enough to lay out a handful of rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * The HTML last given to the view's setHtml: lets its viewer page count as loaded while it runs
     * the scripts it was holding back, so later calls are held back again.
     */
    public static String html(HtmlTextView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        // Reporting the viewer page as loaded makes the view run the scripts it was holding.
        web.getWebViewClient().onPageFinished(view, "file:///android_asset/rich_text_view.html");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs only tasks due within 200 ms, and at most 500 of them, so repeating tasks cannot
        // keep the loop going.
        Duration end = Duration.ofMillis(SystemClock.uptimeMillis() + 200);
        String html = null, last = null;
        // A zero time means no task is scheduled.
        for (int i = 0; i < 500 && !looper.getNextScheduledTaskTime().isZero()
                && looper.getNextScheduledTaskTime().compareTo(end) <= 0; i++) {
            looper.runOneTask();
            String js = web.getLastEvaluatedJavascript();
            // A script seen on the previous step is skipped, so each setHtml is read once.
            if (js != null && !js.equals(last) && js.startsWith("javascript:Viewer.setHtml('")) {
                // 27 is the length of the "javascript:Viewer.setHtml('" prefix, and the last 3
                // characters close the call. The rest is URL-encoded.
                html = URLDecoder.decode(js.substring(27, js.length() - 3), "UTF-8");
            }
            last = js;
        }
        // Marks the page as not loaded again, so the view holds back later scripts.
        web.getWebViewClient().onPageFinished(view, "about:blank");
        return html;
    }
}
