/*
 * Tests DeepLinkOpener.openLink and the two rich-text views that route taps through it, using a
 * bare host activity under Robolectric. App-scheme and server links must start the details
 * activity of their item, with the link as the intent's data. Other links must return false unless
 * the package manager resolves a view intent for them, which is then started with no component.
 * Started intents are read back from the host's shadow.
 */
package com.dalvivel.android.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalvivel.android.component.discussions.details.DiscussionDetailsActivity;
import com.dalvivel.android.component.events.details.EventDetailsActivity;
import com.dalvivel.android.component.files.details.FileDetailsActivity;
import com.dalvivel.android.component.notes.details.NoteDetailsActivity;
import com.dalvivel.android.component.tasks.details.TaskDetailsActivity;
import com.dalvivel.android.util.DeepLinkOpener;
import com.dalvivel.android.util.LinkifyUtils;
import com.dalvivel.android.widget.HtmlTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DeepLinkOpener's routing: the app's links open the screen of their item, others the system's viewer. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * One plain activity per test instance serves as the context and records the activities
     * started from it.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Asserts that the opener accepted the link and that the started intent carries the exact link
     * string as its data. It returns that intent for further checks.
     */
    private Intent opened(String link) {
        assertTrue(link, DeepLinkOpener.openLink(host, Uri.parse(link)));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(link, next.getData().toString());
        return next;
    }

    @Test
    public void appAndServerLinksOpenTheScreenOfTheirItem() {
        // Pairs each link with the activity class it must open. Both the pages and dashboards
        // links lead to the note details screen.
        Object[][] links = {
                {"dalvivel://pages/1?group=1&organisation=1", NoteDetailsActivity.class},
                {"dalvivel://dashboards/3?group=1&organisation=1", NoteDetailsActivity.class},
                {"dalvivel://discussions/offsite-venue?group=1&organisation=1", DiscussionDetailsActivity.class},
                {"dalvivel://events/1?group=1&organisation=1", EventDetailsActivity.class},
                {"dalvivel://tasks/1?group=1&organisation=1", TaskDetailsActivity.class},
                {"dalvivel://files/1?group=1&organisation=1", FileDetailsActivity.class},
                // an activity entry's attachment: its url with ':' turned into '/', no group
                {"dalvivel://filerecord/2", FileDetailsActivity.class},
                // a server address as a notification carries it, with the group added
                {"https://app.example/groups/1/pages/welcome?group=1&organisation=1", NoteDetailsActivity.class},
        };
        for (Object[] link : links) {
            // The link is the assertion message, so a failure names the link that was routed
            // wrongly.
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), opened((String) link[0]).getComponent().getClassName());
        }
    }

    @Test
    public void otherLinksGoToTheSystemViewerIfThereIsOne() {
        Uri page = Uri.parse("https://example.com/about");
        // While nothing resolves the view intent, the opener returns false and starts nothing.
        assertFalse(DeepLinkOpener.openLink(host, page));
        assertNull(shadowOf(host).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registers a fake browser for exactly this view intent, so the intent now resolves and
        // the opener starts it.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        Intent next = opened(page.toString());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // With no component set, the intent is implicit and left for the system to resolve.
        assertNull(next.getComponent());
    }

    @Test
    public void linksInRichTextOpenThroughTheOpener() {
        HtmlTextView html = new HtmlTextView(host);
        // The web view's client must take over app links, returning true and starting the task
        // screen, and let other addresses load normally by returning false.
        assertTrue(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "dalvivel://tasks/1?group=1"));
        assertEquals(TaskDetailsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "https://example.com/about"));

        TextView text = new TextView(host);
        LinkifyUtils.setLinkifiedHtml(text, "Uploaded <a href=\"dalvivel://filerecord/2\">minutes.txt</a>");
        Spanned shown = (Spanned) text.getText();
        // Clicks the first clickable span made from the anchor. This must route the filerecord
        // link to the file details screen.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(FileDetailsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
