/*
 * Builds activity entries from JSON, binds them through a real ActivityAdapter in a plain
 * RecyclerView, and checks each row's text, links and icon. entry wraps a fixed JSON body in
 * ActivityEntryDTO and ActivityEntry, and each test supplies the message code, the component name
 * and any extra fields. list hands the entries to the adapter and attaches it to the RecyclerView.
 * The tests cover template filling, including special characters in names and custom nouns,
 * attachment links and where they lead, and an icon loaded through Picasso for a code that has
 * one.
 */
package com.dalvivel.android.component.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.component.files.details.FileDetailsActivity;
import com.dalvivel.android.data.api.dto.ActivityEntryDTO;
import com.dalvivel.android.model.ActivityEntry;
import com.google.gson.Gson;
import com.rabbitsoft.skillway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.dalvivel.android.component.notifications.NotificationsTest.row;
import static com.dalvivel.android.component.notifications.NotificationsTest.text;
import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** How an activity entry becomes a row: its template, placeholders, links and icon. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRulesTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The more argument is pasted in just before the closing brace, so it must start with a comma.
     * A key repeated there, such as message, takes the later value, as the attachment test's null
     * message shows.
     */
    static ActivityEntry entry(String code, String componentName, String more) {
        return new ActivityEntry(new Gson().fromJson("{\"id\":\"1\",\"userName\":\"Sam <Second>\",\"accountName\":\"Org\","
                + "\"groupName\":\"Demo Team\",\"componentName\":\"" + componentName + "\",\"messageCode\":\"" + code
                + "\",\"message\":\"Hello there\",\"user\":{\"id\":2},\"component\":{\"type\":\"pages\",\"id\":1},"
                + "\"group\":{\"id\":1},\"account\":{\"id\":1}" + more + "}", ActivityEntryDTO.class));
    }

    /**
     * A bare Activity, only created, gives the RecyclerView a context that can start activities;
     * the link test then reads those back through its shadow.
     */
    final android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).get();
    final RecyclerView list = new RecyclerView(screen);
    final ActivityAdapter adapter = new ActivityAdapter(list, app);

    RecyclerView list(ActivityEntry... entries) {
        list.setLayoutManager(new LinearLayoutManager(app));
        // The items are set before the adapter is attached to the list.
        adapter.setItems(Arrays.asList(entries));
        list.setAdapter(adapter);
        return list;
    }

    @Test
    public void aRowFillsItsTemplateWithTheEntrysNamesAndTheGroupsNouns() {
        // The name Sam <Second> and the component name Costs $1 check that names go in as plain
        // text: the $1 is not treated as a replacement group and the angle brackets are not read
        // as markup.
        list(entry("update.page.create", "Costs $1", ""),
                entry("update.unknown", "Costs", ""), entry("update.space.private", "Costs", ""));
        assertEquals("Sam <Second> created the note Costs $1", text(row(list, 0), R.id.message));
        // An unknown message code gives an empty message, not an error.
        assertEquals("", text(row(list, 1), R.id.message));
        // For the private-space code, the entry's own message text follows the group name after a
        // colon.
        assertEquals("Sam <Second> wrote in the group Demo Team: Hello there", text(row(list, 2), R.id.message));

        // customNames replaces the noun for pages. The $1 and the backslash in the replacement
        // appear exactly as written, in front of the component name.
        adapter.customNames = Collections.singletonMap("naming.pages.singular", "page $1 \\");
        assertEquals("Sam <Second> created the page $1 \\ Costs $1", text(row(list, 0), R.id.message));
    }

    @Test
    public void attachmentsAreShownAsLinksThatOpenTheirTarget() {
        list(entry("update.attachment.create", "Welcome",
                ",\"attachments\":[{\"name\":\"minutes.txt\",\"url\":\"files:2\"}]"));
        TextView message = row(list, 0).findViewById(R.id.message);
        // The attachment's name follows the message on a new line.
        assertEquals("Sam <Second> attached a file to Welcome Hello there\nminutes.txt", message.getText().toString());

        // The first clickable span in the text is the attachment link; clicking it starts an
        // activity from the screen.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("dalvivel://files/2", open.getDataString());
        // an entry with attachments and no text holds just the links
        assertEquals("<br/><a href=\"dalvivel://files/2\">minutes.txt</a>", entry("update.attachment.create", "Welcome",
                ",\"message\":null,\"attachments\":[{\"name\":\"minutes.txt\",\"url\":\"files:2\"}]").getMessage());
    }

    @Test
    public void aCodeWithAnIconShowsItInsteadOfTheUsersPicture() throws Exception {
        // Picasso keeps one instance per process, whose threads end with each test
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        // Clearing the private singleton field by reflection makes Picasso build a fresh instance
        // for this test.
        picasso.setAccessible(true);
        picasso.set(null, null);
        list(entry("update.task.create", "Plan", ""));
        View row = row(list, 0);
        ImageView image = row.findViewById(R.id.image);
        await(() -> {
            // Picasso hands its results over in batches, 200 ms apart
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
        // The image must come from the task-creation icon resource, which shows the code's icon
        // took the place of the user's picture.
        assertEquals(R.drawable.ic_activity_task_add,
                shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
    }
}
