/*
 * Exercises the discussion screens end to end against the test backend: the tab's paged list,
 * EditDiscussionActivity, DiscussionDetailsActivity opened from a row or a deep link, replies, and
 * the offline copy kept in Realm. Each test starts signed in as demo. Helpers open the tab and
 * wait for a row count, check and build the details screen from the intent the previous screen
 * started, and wait for the details list to show the discussion plus a number of replies. Some
 * tests shut the server down to show what still works without it.
 */
package com.dalvivel.android.component.discussions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.discussions.details.DiscussionDetailsActivity;
import com.dalvivel.android.component.discussions.edit.EditDiscussionActivity;
import com.dalvivel.android.component.notes.Screens;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.DiscussionReply;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.util.DeepLinkOpener;
import com.dalvivel.android.widget.HtmlTextView;
import com.dalvivel.android.widget.RichTextEditView;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listing, starting, reading, replying to and saving discussions, from the tab or a link. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        TestSupport.signIn(backend, "demo");
    }

    private static DiscussionsFragment openTab(int rows) {
        DiscussionsFragment tab = Screens.openTab(R.id.navigation_discussions, DiscussionsFragment.TAG);
        // Waits for exactly rows entries; the seeded group has 1.
        await(() -> tab.getData().size() == rows);
        return tab;
    }

    private static RecyclerView list(DiscussionsFragment tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static DiscussionDetailsActivity build(Intent next) {
        // Fails at once if the previous screen started anything other than the details screen.
        assertEquals(DiscussionDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DiscussionDetailsActivity.class, next).setup().get();
    }

    /** The details list once it shows the discussion and this many replies. */
    private static RecyclerView details(DiscussionDetailsActivity screen, int replies) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Row 0 is the discussion itself, so a discussion with one reply shows two rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == replies + 1);
        return list;
    }

    private static String html(RecyclerView details, int position) throws Exception {
        return Screens.html((HtmlTextView) Screens.row(details, position).findViewById(R.id.comment));
    }

    @Test
    public void theListShowsNewestFirstWithAuthorLastReplierAndRepliesAndLoadsMorePagesAtTheEnd() throws Exception {
        DalvivelApiService api = DalvivelApplication.getRetrofit(RuntimeEnvironment.getApplication()).create(DalvivelApiService.class);
        for (int i = 1; i <= 100; i++) {
            // The two-millisecond sleep gives each discussion a distinct creation time, so the
            // newest-first order is fixed.
            api.createGroupDiscussion(1, new Discussion.Builder().friendlyName("Topic " + i).description("").build()).blockingFirst();
            Thread.sleep(2);
        }
        // Pages hold 50 discussions, so the first load shows Topic 100 down to Topic 51.
        DiscussionsFragment tab = openTab(50);
        View first = Screens.row(list(tab), 0);
        assertEquals("Topic 100", text(first, R.id.title));
        assertEquals("Started by Dana Demo", text(first, R.id.description));
        assertEquals("0", text(first, R.id.replies_count));

        Screens.scrollToEnd(list(tab));
        // Each scroll to the end loads one more page: 100 entries after the first scroll, then
        // 101, with the seeded discussion, the oldest, last.
        await(() -> tab.getData().size() == 100);
        Screens.scrollToEnd(list(tab));
        await(() -> tab.getData().size() == 101);
        View last = Screens.row(list(tab), 100);
        assertEquals("Offsite venue", text(last, R.id.title));
        assertEquals("Started by Sam Second, last reply by Dana Demo", text(last, R.id.description));
        assertEquals("1", text(last, R.id.replies_count));
        // Newest first puts Topic 100 − i at index i, so index 50 holds Topic 50.
        assertEquals("Topic 50", tab.getData().get(50).getFriendlyName());
    }

    @Test
    public void startingADiscussionAsksOnBackToSaveAndTheListShowsIt() {
        DiscussionsFragment tab = openTab(1);
        // The add button starts the editor for a result, which is captured here and replayed into
        // the main activity below.
        tab.getView().findViewById(R.id.add_discussion).performClick();
        ShadowActivity main = shadowOf(tab.getActivity());
        ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
        EditDiscussionActivity edit = Robolectric.buildActivity(EditDiscussionActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.title)).setText("Team lunch");
        ((RichTextEditView) edit.findViewById(R.id.details)).getRichEditor().setHtml("<p>Friday?</p>");

        // Back with unsaved input asks whether to save; the positive button saves and finishes
        // with a result.
        edit.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(edit.isFinishing());
        // Handing the result back to the main activity makes the tab reload and show the new
        // discussion.
        main.receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The seed holds one discussion, so the new one is stored as id 2, with the editor's HTML
        // as its content.
        JsonObject stored = await(() -> backend.store().all("discussions").size() == 2 ? backend.store().get("discussions", 2) : null);
        assertEquals("Team lunch", stored.get("friendlyName").getAsString());
        assertEquals("<p>Friday?</p>", stored.get("viewContent").getAsString());
        await(() -> tab.getData().size() == 2);
        assertEquals("Team lunch", text(Screens.row(list(tab), 0), R.id.title));
    }

    @Test
    public void aRowOpensTheDiscussionWithItsReplies() throws Exception {
        DiscussionsFragment tab = openTab(1);
        Screens.row(list(tab), 0).findViewById(R.id.root).performClick();
        // The seeded discussion has one reply, so the details list shows two rows.
        RecyclerView details = details(build(shadowOf(tab.getActivity()).getNextStartedActivity()), 1);

        assertEquals("Sam Second", text(Screens.row(details, 0), R.id.username));
        assertEquals("<p>Where should we go this year?</p>", html(details, 0));
        assertEquals("Dana Demo", text(Screens.row(details, 1), R.id.username));
        assertEquals("<p>The lake house!</p>", html(details, 1));
    }

    @Test
    public void aLinkByNameOpensTheDiscussionWithItsReplies() throws Exception {
        Activity main = openTab(1).getActivity();
        // The link names the discussion by its slug instead of its id.
        DeepLinkOpener.openLink(main, Uri.parse("dalvivel://discussions/offsite-venue"));
        RecyclerView details = details(build(shadowOf(main).getNextStartedActivity()), 1);
        assertEquals("<p>The lake house!</p>", html(details, 1));
    }

    /** Opens the first discussion of the list and types a reply, not yet sent. */
    private DiscussionDetailsActivity typeAReply() throws Exception {
        DiscussionsFragment tab = openTab(1);
        Screens.row(list(tab), 0).findViewById(R.id.root).performClick();
        DiscussionDetailsActivity screen = build(shadowOf(tab.getActivity()).getNextStartedActivity());
        // Waits for the discussion and its one reply before typing.
        details(screen, 1);
        ((EditText) screen.findViewById(R.id.message)).setText("Count me in");
        return screen;
    }

    @Test
    public void aReplyIsPostedShownAndTheInputCleared() throws Exception {
        DiscussionDetailsActivity screen = typeAReply();
        EditText message = screen.findViewById(R.id.message);
        screen.findViewById(R.id.send_message).performClick();

        RecyclerView details = details(screen, 2);
        // The replies store holds the seeded reply at index 0 and the new one at index 1, wrapped
        // as a paragraph.
        assertEquals("<p>Count me in</p>", backend.store().all("replies").get(1).get("reply").getAsString());
        assertEquals("<p>Count me in</p>", html(details, 2));
        assertEquals("", message.getText().toString());
    }

    @Test
    public void aDiscussionSavedOfflineWithItsRepliesOpensFromTheOfflineCopy() throws Exception {
        // An id already in the offline set shows that saving adds to the set rather than replacing
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("offline_discussions", "7").commit();
        DiscussionsFragment tab = openTab(1);
        Screens.row(list(tab), 0).findViewById(R.id.menu).performClick();
        Screens.clickSheetItem(tab.getActivity(), R.string.action_save_discussion_offline);
        // Saving runs behind a dialog, which is cleared once saving ends.
        await(() -> tab.dialog == null);
        assertEquals(new HashSet<>(Arrays.asList(1, 7)), AppPreferences.parseIds(
                PreferenceManager.getDefaultSharedPreferences(tab.getContext()).getString("offline_discussions", null)));
        assertEquals("Offsite venue", RealmProvider.getRealm().where(Discussion.class).equalTo("id", 1).findFirst().getFriendlyName());
        // Saving offline copies the discussion and its one reply into Realm.
        assertEquals(1, RealmProvider.getRealm().where(DiscussionReply.class).equalTo("discussionId", 1).findAll().size());

        // With the server down, the deep link can only open the Realm copy.
        backend.server().shutdown();
        DeepLinkOpener.openLink(tab.getActivity(), Uri.parse("dalvivel://discussions/1?group=1"));
        RecyclerView details = details(build(shadowOf(tab.getActivity()).getNextStartedActivity()), 1);
        assertEquals("<p>Where should we go this year?</p>", html(details, 0));
        assertEquals("<p>The lake house!</p>", html(details, 1));
    }

    @Test
    public void afterAFailedReplySendIsOnAgainAndTheTextKept() throws Exception {
        DiscussionDetailsActivity screen = typeAReply();
        EditText message = screen.findViewById(R.id.message);
        backend.server().shutdown();
        View send = screen.findViewById(R.id.send_message);
        send.performClick();
        // A dialog shows while the reply posts; once it closes after the failure, send is enabled
        // again and the typed text is still there.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(send.isEnabled());
        assertEquals("Count me in", message.getText().toString());
    }
}
