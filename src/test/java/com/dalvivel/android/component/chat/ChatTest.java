/*
 * Drives the group chat screen inside a Robolectric-built MainActivity against the test backend,
 * with a second STOMP client over a websocket acting as another group member. Each test signs in,
 * reaches the chat through the bottom bar's sheet or a push intent, and checks the fragment's data
 * list, the status line and what the backend stored. The activity, the second client and the
 * payloads it receives are kept in fields that helpers and tearDown share. connectSam must run
 * before samSends.
 */
package com.dalvivel.android.component.chat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.PropertyDto;
import com.dalvivel.android.testing.BackendRule;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

import static com.dalvivel.android.testing.TestSupport.await;
import static com.dalvivel.android.testing.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat: history, live messages, sending and muting, from the Chat tab or a chat push. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Conversation id used in the topic path, in the send destination and in every sent payload's
     * conversation field.
     */
    private static final String CHAT = "demo-team-chat";

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Null until connectSam runs, so tearDown disconnects it only when set.
     */
    private StompClient sam;
    /** The chat-message bodies sam's client receives. */
    private final List<String> samReceived = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Undoes the computation-scheduler handler the heartbeat test installs, so its fake clock
        // does not carry into later tests.
        RxJavaPlugins.reset();
        if (sam != null) sam.disconnect();
    }

    /** Opens Chat from the main screen's "more" sheet, signed in as demo. */
    private GroupChatFragment openChatTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Waits until menu item 10 exists before selecting it, since the bar's menu may not be
        // filled right after setup.
        await(() -> bar.getMenu().findItem(10));
        bar.setSelectedItemId(10);
        BottomSheetLayout sheet = main.findViewById(R.id.bottom_sheet);
        // Clicks the first view under the sheet whose text equals the chat title; if find returns
        // null, this line throws.
        find(sheet, main.getString(R.string.title_group_chat)).performClick();
        GroupChatFragment chat = await(() -> (GroupChatFragment) main.getSupportFragmentManager().findFragmentByTag(GroupChatFragment.TAG));
        // The status first shows the count for one participant, the signed-in user alone, which
        // marks the chat as connected.
        await(() -> status().equals(participants(1)));
        return chat;
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null;
     * the loop condition doubles as the ViewGroup check, so plain views yield no children.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Connects a second chat client as seed user sam, subscribed to the group's chat. */
    private void connectSam() {
        // replaceFirst("^http", "ws") swaps only a leading scheme, so an http base becomes ws and
        // an https base becomes wss, with "websocket" appended; the bearer token goes in the
        // connect headers.
        sam = Stomp.over(Stomp.ConnectionProvider.OKHTTP, backend.url().replaceFirst("^http", "ws") + "websocket",
                Collections.singletonMap("Authorization", "Bearer " + backend.tokenFor("sam")));
        sam.connect();
        // Every payload on the group's topic is recorded, including messages from the signed-in
        // user, which the send test looks for.
        sam.topic("/topic/chat/" + CHAT).subscribe(m -> samReceived.add(m.getPayload()));
    }

    private void samSends(String type, String body, String more) {
        // Builds the JSON by concatenation without escaping, so type and body must hold no quotes
        // or backslashes, and more must start with a comma; samSends("text", "Hello live",
        // ",\"deliveryId\":\"web:x\"") gives {"type":"text","body":"Hello
        // live","conversation":"demo-team-chat","deliveryId":"web:x"}. Waits at most five seconds
        // for the send.
        sam.send("/chat/" + CHAT, "{\"type\":\"" + type + "\",\"body\":\"" + body + "\",\"conversation\":\"" + CHAT + "\""
                + more + "}").blockingAwait(5, TimeUnit.SECONDS);
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.chat_status)).getText().toString();
    }

    private String participants(int count) {
        // The count both picks the plural form and fills its placeholder.
        return main.getResources().getQuantityString(R.plurals.chat_participants, count, count);
    }

    @Test
    public void theChatTabShowsTheGroupHistoryAndWhatArrivesLive() {
        signIn(backend, "demo");
        GroupChatFragment chat = openChatTab();
        assertEquals("Demo Team", ((TextView) main.findViewById(R.id.group_name)).getText().toString());
        // The seeded group holds three messages, oldest first, so index 0 is the earliest.
        assertEquals(3, chat.getData().size());
        assertEquals("Morning all!", chat.getData().get(0).getBody());

        connectSam();
        // Connecting the second client raises the count to two.
        await(() -> status().equals(participants(2)));
        // A type event with body yes shows the typing line naming the sender; body no restores the
        // participant count.
        samSends("type", "yes", "");
        await(() -> status().equals(main.getString(R.string.text_chat_typing_single, "Sam")));
        samSends("type", "no", "");
        await(() -> status().equals(participants(2)));
        samSends("text", "Hello live", ",\"deliveryId\":\"web:x\"");
        await(() -> chat.getData().size() == 4 && chat.getData().get(3).getBody().equals("Hello live"));
        // An update carrying id 1 changes the message already at index 0 instead of adding one.
        samSends("update", "Evening all!", ",\"id\":\"1\"");
        await(() -> chat.getData().get(0).getBody().equals("Evening all!"));
    }

    @Test
    public void aChatPushOpensTheChatWithItsNewestPageAndOlderPagesLoadOnScrollingUp() {
        signIn(backend, "demo");
        connectSam();
        // Twenty-five notes plus the three seeded messages make 28, more than the newest page
        // holds, so older ones must come from later page loads.
        for (int i = 1; i <= 25; i++) samSends("text", "Note " + i, ",\"deliveryId\":\"web:n" + i + "\"");
        // A group id with the show-chat flag routes straight to GroupChatFragment, without the
        // bottom sheet.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("extra_group_id", 1).putExtra("extra_show_chat", true);
        main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        GroupChatFragment chat = await(() -> (GroupChatFragment) main.getSupportFragmentManager().findFragmentByTag(GroupChatFragment.TAG));
        RecyclerView list = chat.getView().findViewById(R.id.recyclerView);
        // Only the newest page is present at first, at least 20 entries, ending with the last note
        // sent.
        await(() -> chat.getData() != null && chat.getData().size() >= 20);
        assertEquals("Note 25", chat.getData().get(chat.getData().size() - 1).getBody());
        // sam's run of messages shows as one full row followed by continuation rows
        assertEquals(1, list.getAdapter().getItemViewType(chat.getData().size() - 1));

        synchronized (backend.store()) { // a slow server: the row asking for the older page is bound twice
            await(() -> {
                // Scrolls up 100 pixels at a time until position 9 has a bound holder.
                list.scrollBy(0, -100);
                return list.findViewHolderForAdapterPosition(9);
            });
            // While the store stays locked, the older page cannot arrive, so scrolling down and
            // back up binds the row that asks for it a second time.
            list.scrollBy(0, 5000);
            await(() -> {
                list.scrollBy(0, -100);
                return list.findViewHolderForAdapterPosition(9);
            });
        }
        // Waits for 28 entries, then one more second, so a duplicate page load would have time to
        // push the count past 28 before the exact check.
        await(() -> chat.getData().size() >= 28);
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(28, chat.getData().size());
        assertEquals("Morning all!", chat.getData().get(0).getBody());
        // The oldest entry starts its run, so it is a full row of type 0.
        assertEquals(0, list.getAdapter().getItemViewType(0));
    }

    @Test
    public void theConnectionBeatsWhileOpenAndClosesAMinuteAfterTheScreenStops() {
        signIn(backend, "demo");
        GroupChatFragment chat = openChatTab();
        GroupChatPresenter presenter = (GroupChatPresenter) chat.getPresenter();
        // At least one heartbeat must reach the server while the screen is open.
        await(() -> backend.server().chatHeartbeats(1) > 0);

        TestScheduler clock = new TestScheduler();
        // Installed only after the screen is open, so the close timer started when the screen
        // stops runs on the fake clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        controller.pause().stop();
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        // An await satisfied at once, used to let queued work run before checking the connection.
        await(() -> true);
        assertTrue(presenter.isConnected());
        // The sixtieth second ends the wait, the presenter disconnects and the status returns to
        // connecting.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        await(() -> !presenter.isConnected());
        await(() -> status().equals(main.getString(R.string.chat_status_connecting)));
    }

    @Test
    public void aSentMessageReachesEverySubscriberAndTheHistory() {
        signIn(backend, "demo");
        GroupChatFragment chat = openChatTab();
        connectSam();
        await(() -> status().equals(participants(2)));
        View send = chat.getView().findViewById(R.id.send_message);
        // The list stays at three entries, so the later wait for exactly four shows the empty
        // click sent nothing.
        send.performClick(); // an empty message is not sent
        await(() -> true);
        EditText message = chat.mMessage;
        message.setText("See you at six");
        send.performClick();
        await(() -> chat.getData().size() == 4 && chat.getData().get(3).getBody().equals("See you at six"));
        assertEquals("", message.getText().toString());
        await(() -> samReceived.stream().anyMatch(p -> p.contains("See you at six")));
        // The store holds the three seeded messages plus the new one at index 3.
        List<JsonObject> stored = backend.store().all("messages");
        assertEquals(4, stored.size());
        assertEquals("See you at six", stored.get(3).get("body").getAsString());
        RecyclerView list = chat.getView().findViewById(R.id.recyclerView);
        View row = await(() -> list.findViewHolderForAdapterPosition(3)).itemView;
        // The row of a message sent from this device shows the phone indicator.
        assertEquals(View.VISIBLE, row.findViewById(R.id.phone_indicator).getVisibility());
    }

    @Test
    public void theMenuMutesAndUnmutesTheGroupsChatPushes() {
        signIn(backend, "demo");
        openChatTab();
        assertEquals(main.getString(R.string.action_mute_chat), menuTitle());
        shadowOf(main).clickMenuItem(R.id.mute_group_chat);
        // Each click flips the push.disable_chat.1 property between "true" and "false" on the
        // server, and the menu title follows.
        await(() -> "true".equals(backend.store().properties(1).get("push.disable_chat.1")));
        assertEquals(main.getString(R.string.action_unmute_chat), menuTitle());
        shadowOf(main).clickMenuItem(R.id.mute_group_chat);
        await(() -> "false".equals(backend.store().properties(1).get("push.disable_chat.1")));
        assertEquals(main.getString(R.string.action_mute_chat), menuTitle());
    }

    @Test
    public void aMutedChatIsReadBackAsMutedOnTheNextVisit() {
        signIn(backend, "demo");
        // Sets the mute property through the API before the screen opens, so the title can only
        // come from reading it back.
        DalvivelApplication.getRetrofit(RuntimeEnvironment.getApplication()).create(DalvivelApiService.class)
                .setProperty(new PropertyDto("push.disable_chat.1", "true")).blockingAwait();
        openChatTab();
        await(() -> main.getString(R.string.action_unmute_chat).equals(menuTitle()));
    }

    private String menuTitle() {
        // Rebuilds the options menu and lets it settle, so the title reflects the latest mute
        // state.
        main.invalidateOptionsMenu();
        await(() -> true);
        return shadowOf(main).getOptionsMenu().findItem(R.id.mute_group_chat).getTitle().toString();
    }
}
