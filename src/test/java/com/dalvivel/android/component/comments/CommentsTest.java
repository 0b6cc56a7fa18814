/*
 * Drives the comment screens end to end against the test backend. CommentsActivity is started
 * through its static starters, and TaskDetailsActivity and EventDetailsActivity are opened from
 * deep links; all host CommentsFragment. Helpers wait for the fragment's view and for the list to
 * reach a row count, fill the message field and click send, then read back rows and the comments
 * the backend stored. Every test begins signed in as demo, with ButterKnife's click debouncing
 * re-enabled.
 */
package com.dalvivel.android.component.comments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.events.details.EventDetailsActivity;
import com.dalvivel.android.component.notes.Screens;
import com.dalvivel.android.component.tasks.details.TaskDetailsActivity;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.dalvivel.android.util.AppPreferences;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading and posting comments on the four kinds of targets, in the screens that host
 * CommentsFragment, against the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        // ButterKnife drops clicks while a runnable an earlier test queued is pending.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        TestSupport.signIn(backend, "demo");
    }

    private static <A extends FragmentActivity> A open(Class<A> type, Intent intent) {
        // Runs the full create-start-resume setup and returns the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The comments screen as the starter, called from another screen, opens it. */
    private static CommentsActivity start(java.util.function.Consumer<Activity> starter) {
        // A plain activity receives the starter's startActivity, and the recorded intent then
        // opens CommentsActivity, so the screen sees exactly the starter's extras.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        return open(CommentsActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /** The view of the host's CommentsFragment. */
    private static View comments(FragmentActivity host) {
        return await(() -> {
            // Returns null until a CommentsFragment is attached and has a view, which keeps await
            // waiting.
            for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments())
                if (f instanceof CommentsFragment) return f.getView();
            return null;
        });
    }

    /** The host's comment list once it shows this many rows. */
    private static RecyclerView rows(FragmentActivity host, int count) {
        return await(() -> {
            RecyclerView list = comments(host).findViewById(R.id.recyclerView);
            // Returns the list only once its adapter shows exactly count rows, with each reply
            // counted as a row of its own.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count ? list : null;
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fills the message field and clicks send, looking the fragment's view up again each time.
     */
    private static void send(FragmentActivity host, String message) {
        ((EditText) comments(host).findViewById(R.id.message)).setText(message);
        comments(host).findViewById(R.id.send_message).performClick();
    }

    private JsonObject awaitComment(int id) {
        // Waits until the backend has stored a comment under this id.
        return await(() -> backend.store().get("comments", id));
    }

    @Test
    public void readsThreadedComments() {
        // the device clock reads the time the server wrote the seed dates at
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CommentsActivity screen = start(from -> CommentsActivity.startForNote(from, 1, 1));
        RecyclerView list = rows(screen, 2);
        // Row 0 is the seeded comment and row 1 its reply, threaded under it.
        View comment = Screens.row(list, 0), reply = Screens.row(list, 1);
        assertEquals("Glad to be here!", text(comment, R.id.comment));
        assertEquals("Sam Second", text(comment, R.id.username));
        // Relative dates are measured from the device clock set above.
        assertEquals("Yesterday", text(comment, R.id.date));
        assertEquals("Welcome, Sam.", text(reply, R.id.comment));
        assertEquals("Dana Demo", text(reply, R.id.username));
        assertEquals("20 hours ago", text(reply, R.id.date));
        // Replies carry no reply button, so a thread stays one level deep.
        assertNull(reply.findViewById(R.id.reply_button));
        // The avatar loads after binding, so the test waits for a drawable.
        await(() -> ((ImageView) comment.findViewById(R.id.avatar)).getDrawable());
    }

    @Test
    public void postsACommentAndAReplyOnAFile() {
        CommentsActivity screen = start(from -> CommentsActivity.startForFile(from, 1, 3));
        RecyclerView list = rows(screen, 1);
        send(screen, "Thanks");
        // The seed ends at comment 5, so the first post gets id 6 and names the file as its
        // target.
        assertEquals("files/3", awaitComment(6).get("target").getAsString());
        rows(screen, 2);
        View banner = comments(screen).findViewById(R.id.reply_to_layout);
        // The reply button opens the banner naming the parent's author; cancel hides it again.
        Screens.row(list, 0).findViewById(R.id.reply_button).performClick();
        assertEquals("In reply to Dana Demo", text(banner, R.id.reply_to_text));
        comments(screen).findViewById(R.id.cancel_reply_button).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        Screens.row(list, 0).findViewById(R.id.reply_button).performClick();
        send(screen, "Agreed");
        // The second post, id 7, replies to seeded comment 5 and shows at row 1 directly under it;
        // sending also hides the banner and clears the input.
        assertEquals(5, awaitComment(7).get("parentId").getAsInt());
        rows(screen, 3);
        assertEquals("Agreed", text(Screens.row(list, 1), R.id.comment));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("", ((EditText) comments(screen).findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aTasksCommentsKeepTypedTextAndReplyOnRefreshAndSendAgainAfterAFailure() {
        TaskDetailsActivity screen = open(TaskDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dalvivel://tasks/1?group=1")));
        // The reply target is chosen before sending, so the refresh below can show that it is
        // kept.
        Screens.row(rows(screen, 1), 0).findViewById(R.id.reply_button).performClick();
        CommentsFragment fragment = (CommentsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.comments_container);
        View comments = comments(screen);
        EditText input = comments.findViewById(R.id.message);
        // an empty comment is refused by the server; the button works again after the error
        send(screen, " ");
        // The wait passes once the refused post has returned and the send button is enabled again.
        await(() -> comments.findViewById(R.id.send_message).isEnabled());
        input.setText("On it");
        // A pull-to-refresh reload must not clear the typed text or the chosen reply target.
        fragment.onRefresh();
        await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) comments.findViewById(R.id.contentView)).isRefreshing());
        assertEquals("On it", input.getText().toString());
        comments.findViewById(R.id.send_message).performClick();
        assertEquals("tasks/1", awaitComment(6).get("target").getAsString());
        // The post sent after the refresh still replies to comment 3, the task's seeded comment.
        assertEquals(3, awaitComment(6).get("parentId").getAsInt());
        // The seeded comment stays at row 0 with the new reply under it.
        assertEquals("I can help with this.", text(Screens.row(rows(screen, 2), 0), R.id.comment));
    }

    @Test
    public void notesAndEventsOpenedByNameReadAndPostByName() {
        // links name an item of the group the main screen shows
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the main screen has stored the current group.
        await(() -> AppPreferences.getCurrentGroup(RuntimeEnvironment.getApplication()));
        // a note opened by name asks for its comments by name until it has loaded
        CommentsActivity noteComments = start(from -> CommentsActivity.startForNoteName(from, 1, "Welcome"));
        rows(noteComments, 2);
        send(noteComments, "By name");
        // Posting from the screen opened by name still stores the note's path target, pages/1.
        assertEquals("pages/1", awaitComment(6).get("target").getAsString());

        EventDetailsActivity event = open(EventDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dalvivel://events/Sprint%20planning")));
        await(() -> text(event.findViewById(R.id.title), R.id.title).equals("Sprint planning"));
        // The comments action passes the event's name, not its id, in the started intent.
        shadowOf(event).clickMenuItem(R.id.action_comments);
        Intent byEventName = shadowOf(event).getNextStartedActivity();
        assertEquals("Sprint planning", byEventName.getStringExtra("extra_event_name"));
        CommentsActivity eventComments = open(CommentsActivity.class, byEventName);
        RecyclerView list = rows(eventComments, 1);
        assertEquals("Can we start at ten?", text(Screens.row(list, 0), R.id.comment));
        Screens.row(list, 0).findViewById(R.id.reply_button).performClick();
        send(eventComments, "Ten is fine");
        JsonObject reply = awaitComment(7);
        assertEquals("events/1", reply.get("target").getAsString());
        // The reply, id 7, points to the event's seeded comment 4 and appears as a row without a
        // reply button.
        assertEquals(4, reply.get("parentId").getAsInt());
        assertNull(Screens.row(rows(eventComments, 2), 1).findViewById(R.id.reply_button));
    }
}
