/*
 * Feeds RemoteMessages built from key/value data into a FirebaseMessageHandler set up as a
 * service, then inspects what the NotificationManager's shadow holds. setUp signs in first,
 * because signed-out pushes show nothing, and resets the static BadgeUtils count, which would
 * otherwise carry over between tests. The static builders and readers here are shared with the
 * other notification tests. The tests cover the inbox, the per-group chat notification and its
 * target screen, dismissal through the delete intent, the notifications switch, and uploading the
 * push token.
 */
package com.dalvivel.android.component.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.chat.GroupChatFragment;
import com.dalvivel.android.firebase.FirebaseInstanceIdHandler;
import com.dalvivel.android.firebase.FirebaseMessageHandler;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.util.AccountUtils;
import com.dalvivel.android.util.BadgeUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.rabbitsoft.skillway.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.dalvivel.android.testing.TestSupport.await;
import static com.dalvivel.android.testing.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes delivered to FirebaseMessageHandler as the service host delivers them, and the push token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public BackendRule backend = new BackendRule();

    Application app;
    NotificationManager manager;
    FirebaseMessageHandler handler;

    @Before
    public void setUp() {
        signIn(backend, "demo");
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        handler = Robolectric.setupService(FirebaseMessageHandler.class);
        // unreadBadgeCount is static, so one test's pushes would otherwise change the next test's
        // expected count.
        BadgeUtils.unreadBadgeCount = 0;
    }

    static RemoteMessage push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments alternate key and value, so push("type", "notification") adds one entry. An
        // odd count throws on data[i + 1].
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        return message.build();
    }

    static RemoteMessage following(String id, String component) {
        // A page-update push carrying the names that the inbox line is built from; callers vary
        // the id and the component.
        return push("type", "notification", "notificationType", "following", "id", id, "messageCode", "update.page.update.notify",
                "userName", "Sam Second", "componentName", component, "groupName", "Demo Team", "accountName", "Demo Organisation");
    }

    static RemoteMessage chat(int groupId, String groupName, String text) {
        // The groupId decides which notification the message joins; the tests read a chat under an
        // id equal to its group id.
        return push("type", "notification", "notificationType", "chat", "groupId", String.valueOf(groupId),
                "groupName", groupName, "sourceName", "Sam Second", "message", text);
    }

    /**
     * The InboxStyle text lines of a notification that has already been shown.
     */
    static List<CharSequence> lines(Notification shown) {
        return Arrays.asList(shown.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES));
    }

    static List<NotificationCompat.MessagingStyle.Message> messages(Notification shown) {
        return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown).getMessages();
    }

    /** The user swipes the notification away: its delete intent reaches the receiver it names. */
    void dismiss(int id) throws Exception {
        // The delete PendingIntent's saved intent names the receiver to call.
        Intent intent = shadowOf(shadowOf(manager).getNotification(id).deleteIntent).getSavedIntent();
        // The notification is cancelled first, as a swipe would remove it, then that receiver's
        // onReceive is called directly with the intent.
        manager.cancel(id);
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
    }

    @Test
    public void followingAndMentionPushesShowOneInboxNotification() {
        handler.onMessageReceived(following("n1", "Welcome"));
        handler.onMessageReceived(push("type", "notification", "notificationType", "mention_comment", "message", "m1",
                "realname", "Sam Second"));

        Notification shown = shadowOf(manager).getNotification(50);
        // Following and mention pushes share the single notification with id 50, posted on the
        // mentions channel.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("dalvivel_mentions", shown.getChannelId());
        // The subscribe channel exists too, even though this notification went to the mentions
        // channel.
        assertNotNull(manager.getNotificationChannel("dalvivel_subscribe"));
        assertEquals(Arrays.asList("Sam Second updated the note Welcome in Demo Team", "Sam Second mentioned you"),
                lines(shown).stream().map(CharSequence::toString).collect(java.util.stream.Collectors.toList()));
        assertEquals("2 new notifications", shown.extras.getCharSequence(NotificationCompat.EXTRA_SUMMARY_TEXT).toString());
        // Each shown push adds one to the badge count, so two pushes give 2.
        assertEquals(2, BadgeUtils.unreadBadgeCount);
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aChatPushShowsThatGroupsMessagesAndOpensItsChat() {
        handler.onMessageReceived(chat(1, "Demo Team", "Lunch at one?"));

        // The chat notification's id is the group id, 1 here.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("dalvivel_chat", shown.getChannelId());
        assertEquals("Lunch at one?", messages(shown).get(0).getText().toString());
        assertEquals("Sam Second", messages(shown).get(0).getSender().toString());

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The content intent opens the main screen, which shows that group's chat fragment and
        // title.
        GroupChatFragment chat = await(() -> (GroupChatFragment) main.getSupportFragmentManager()
                .findFragmentByTag(GroupChatFragment.TAG));
        assertTrue(chat.isVisible());
        assertEquals(1, new GroupBundler().get("group", chat.getArguments()).getId());
        assertEquals(main.getString(R.string.title_group_chat), main.getTitle().toString());
    }

    @Test
    public void dismissingANotificationForgetsOnlyWhatItShowed() throws Exception {
        handler.onMessageReceived(chat(1, "Demo Team", "one"));
        handler.onMessageReceived(chat(2, "Book Club", "two"));
        handler.onMessageReceived(following("n1", "Welcome"));

        // Dismissing group 2's chat and the inbox clears what each had shown, but group 1 keeps
        // its message.
        dismiss(2);
        dismiss(50);
        handler.onMessageReceived(chat(1, "Demo Team", "three"));
        handler.onMessageReceived(chat(2, "Book Club", "four"));
        handler.onMessageReceived(following("n2", "Budget"));

        // Group 1 holds "one" and "three"; group 2 holds only "four", and the inbox only Budget.
        assertEquals(2, messages(shadowOf(manager).getNotification(1)).size());
        assertEquals(1, messages(shadowOf(manager).getNotification(2)).size());
        assertEquals(1, lines(shadowOf(manager).getNotification(50)).size());
    }

    @Test
    public void withNotificationsSwitchedOffNothingShows() {
        // commit writes synchronously, so the switch is already off for the next push.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notifications", false).commit();
        handler.onMessageReceived(following("n1", "Welcome"));
        assertEquals(0, shadowOf(manager).size());
        // With notifications switched off, the badge still counts the push.
        assertEquals(1, BadgeUtils.unreadBadgeCount);
    }

    @Test
    public void aNewPushTokenIsSentToTheServer() {
        // A token refresh uploads the current token, stored in the backend under this
        // installation's application id.
        Robolectric.setupService(FirebaseInstanceIdHandler.class).onTokenRefresh();
        String clientId = AccountUtils.getApplicationId(app);
        await(() -> backend.store().application(clientId).has("deviceToken"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                backend.store().application(clientId).get("deviceToken").getAsString());
    }
}
