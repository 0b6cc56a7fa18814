/*
 * Checks, under Robolectric and against a BackendRule backend, three layers of notification text.
 * NotificationFormatter turns a message code and names into a template's text.
 * NotificationsAdapter picks a row's text from the notification type. FirebaseMessageHandler turns
 * pushes into system notifications: an inbox under id 50, and a chat shown under its group's id.
 * Pushes are built with PushTest's helpers, and rows are read with NotificationsTest's binding
 * helpers. Tests that expect something on screen call signIn first, because a push that arrives
 * while signed out shows nothing.
 */
package com.dalvivel.android.component.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.text.Html;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.data.api.dto.NotificationDTO;
import com.dalvivel.android.data.api.dto.NotificationsPageDTO;
import com.dalvivel.android.firebase.FirebaseMessageHandler;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.util.NotificationFormatter;
import com.google.gson.Gson;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.dalvivel.android.component.notifications.PushTest.chat;
import static com.dalvivel.android.component.notifications.PushTest.following;
import static com.dalvivel.android.component.notifications.PushTest.lines;
import static com.dalvivel.android.component.notifications.PushTest.messages;
import static com.dalvivel.android.testing.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the notification list and pushes rest on: message codes to text, row text per type, push to notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

    /**
     * The backend that signIn and the push handler talk to.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Strips the HTML markup so assertions compare only visible text, for example "<b>Sam</b>
     * created" becomes "Sam created".
     */
    static String plain(String html) {
        return Html.fromHtml(html).toString();
    }

    @Test
    public void aMessageCodeGivesItsTemplateWithThePlaceholdersFilled() {
        // The formatter takes its strings from the application's resources, so it needs the
        // Robolectric application context.
        NotificationFormatter formatter = new NotificationFormatter();
        // One builder serves every case: each displayName call swaps the message code before
        // build. The "$1" in componentName has to come out literally, as the asserted text shows.
        com.dalvivel.android.model.Notification.Builder n = new com.dalvivel.android.model.Notification.Builder()
                .sourceName("<b>Sam</b>").componentName("<b>Sprint $1</b>").groupName("Demo Team").accountName("<b>Org</b>");
        // {4} (the other user) is left out of a notification; {10} is the event noun
        assertEquals("Sam created the event Sprint $1 and invited",
                plain(formatter.formatNotificationText(app, n.displayName("update.event.createandassign").build())));
        // The task code's template also names the group.
        assertEquals("Sam updated the task Sprint $1 in Demo Team",
                plain(formatter.formatNotificationText(app, n.displayName("update.task.update.notify").build())));
        // A code with no template gives null, not a fallback text.
        assertNull(formatter.formatNotificationText(app, n.displayName("update.unknown").build()));
    }

    @Test
    public void eachNotificationTypeHasItsRowText() {
        // Pairs of notification type and displayName. The FOLLOWING row with an unknown code and
        // the OTHER row are both expected to show "-".
        String[][] items = {{"FOLLOWING", "update.page.create"}, {"MENTION", "Welcome"}, {"MENTION_COMMENT", "Welcome"},
                {"FOLLOWING", "update.unknown"}, {"OTHER", "Welcome"}};
        List<com.dalvivel.android.model.Notification> notifications = new ArrayList<>();
        for (String[] item : items) {
            // The activity JSON is sent Base64-encoded behind a "base64:" prefix in the message
            // field. It carries the account, group and component names the row text uses, such as
            // Welcome.
            String entry = "activity:{\"accountName\":\"Org\",\"groupName\":\"Demo Team\",\"componentName\":\"Welcome\"}";
            NotificationDTO dto = new Gson().fromJson("{\"id\":1,\"type\":\"" + item[0] + "\",\"displayName\":\"" + item[1]
                    + "\",\"source\":{\"name\":\"Sam\"},\"message\":\"base64:" + java.util.Base64.getEncoder()
                    .encodeToString(entry.getBytes()) + "\"}", NotificationDTO.class);
            // An empty URL map, so no notification resolves a link.
            notifications.add(new com.dalvivel.android.model.Notification(dto,
                    Collections.<String, NotificationsPageDTO.DalvivelUrl>emptyMap()));
        }
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        NotificationsAdapter adapter = new NotificationsAdapter(list, app);
        // Items are set before the adapter is attached, so the first bind already sees all five.
        adapter.setItems(notifications);
        list.setAdapter(adapter);
        String[] texts = new String[items.length];
        // Rows are created and bound straight through the adapter, with no layout pass.
        for (int i = 0; i < items.length; i++) texts[i] = NotificationsTest.text(NotificationsTest.row(list, i), R.id.message);
        // FOLLOWING fills the template of its code. The MENTION types ignore displayName and name
        // only the source, plus the component for a comment mention.
        assertEquals("Sam created the note Welcome", texts[0]);
        assertEquals("Sam mentioned you", texts[1]);
        assertEquals("Sam mentioned you in a comment on Welcome", texts[2]);
        assertEquals("-", texts[3]);
        assertEquals("-", texts[4]);
    }

    @Test
    public void theInboxShowsFourLinesAndTheRestAsACountAndAChatItsLastTenMessages() {
        // Signed in, because pushes are dropped while signed out.
        signIn(backend, "demo");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        FirebaseMessageHandler handler = Robolectric.setupService(FirebaseMessageHandler.class);
        // Six following pushes feed the inbox, and twelve chat pushes go to group 1.
        for (int i = 1; i <= 6; i++) handler.onMessageReceived(following("n" + i, "Note " + i));
        for (int i = 1; i <= 12; i++) handler.onMessageReceived(chat(1, "Demo Team", "message " + i));

        Notification inbox = shadowOf(manager).getNotification(50);
        // Six items give five lines: four notifications, whose fourth line shows Note 4, plus a
        // fifth line "2 more" (6 − 4 = 2). The summary still counts all six.
        assertEquals(5, lines(inbox).size());
        assertEquals("Sam Second updated the note Note 4 in Demo Team", lines(inbox).get(3).toString());
        assertEquals("2 more", lines(inbox).get(4).toString());
        assertEquals("6 new notifications", inbox.extras.getCharSequence("android.summaryText").toString());

        Notification group = shadowOf(manager).getNotification(1);
        // The chat keeps its last ten of twelve messages, so the oldest kept is message 3 (12 − 10
        // + 1). The conversation title still counts all twelve.
        assertEquals(10, messages(group).size());
        assertEquals("message 3", messages(group).get(0).getText().toString());
        assertEquals("12 new messages in Demo Team", group.extras.getCharSequence("android.conversationTitle").toString());
    }

    @Test
    public void pushesThatCannotBeShownAreLeftOut() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        FirebaseMessageHandler handler = Robolectric.setupService(FirebaseMessageHandler.class);
        handler.onMessageReceived(following("n1", "Welcome"));
        // No signIn yet in this test, so even a well-formed push shows nothing.
        assertEquals("signed out", 0, shadowOf(manager).size());

        signIn(backend, "demo");
        // Dropped in turn: a push with no type, a notification of type "other", and a chat push
        // with no groupId.
        handler.onMessageReceived(PushTest.push("notificationType", "following"));
        handler.onMessageReceived(PushTest.push("type", "notification", "notificationType", "other"));
        handler.onMessageReceived(PushTest.push("type", "notification", "notificationType", "chat", "message", "no group"));
        assertEquals(0, shadowOf(manager).size());
    }
}
