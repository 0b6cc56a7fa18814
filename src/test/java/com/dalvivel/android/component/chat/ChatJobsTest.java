package com.dalvivel.android.component.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.testing.BackendRule;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

import static com.dalvivel.android.testing.TestSupport.await;
import static com.dalvivel.android.testing.TestSupport.signIn;
import static org.junit.Assert.assertEquals;

/** The chat jobs (GAPS-B C1-C3) from the Chat tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private MainActivity main;

    /** Signs in as demo and opens Chat from the main screen's "more" sheet. */
    private GroupChatFragment openChat() {
        signIn(backend, "demo");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        await(() -> bar.getMenu().findItem(10));
        bar.setSelectedItemId(10);
        BottomSheetLayout sheet = main.findViewById(R.id.bottom_sheet);
        find(sheet, main.getString(R.string.title_group_chat)).performClick();
        return await(() -> (GroupChatFragment) main.getSupportFragmentManager().findFragmentByTag(GroupChatFragment.TAG));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A second chat client, as seed user sam. */
    private StompClient sam() {
        StompClient sam = Stomp.over(Stomp.ConnectionProvider.OKHTTP, backend.url().replaceFirst("^http", "ws") + "websocket",
                Collections.singletonMap("Authorization", "Bearer " + backend.tokenFor("sam")));
        sam.connect();
        sam.topic("/topic/chat/demo-team-chat").subscribe();
        return sam;
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.chat_status)).getText().toString();
    }

    @Test
    public void theChatShowsHistoryAndWhatArrivesLive() {
        GroupChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Demo Team", ((TextView) main.findViewById(R.id.group_name)).getText().toString());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try { await(() -> status().equals("1 participant")); } catch (AssertionError e) { System.out.println("STATUS " + status()); throw e; }

        StompClient sam = sam();
        await(() -> status().equals("2 participants"));
        sam.send("/chat/demo-team-chat", "{\"type\":\"type\",\"body\":\"yes\",\"conversation\":\"demo-team-chat\"}").blockingAwait();
        await(() -> status().startsWith("Sam"));
        sam.send("/chat/demo-team-chat", "{\"type\":\"text\",\"body\":\"Hello live\",\"conversation\":\"demo-team-chat\",\"deliveryId\":\"web:x\"}").blockingAwait();
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Hello live", chat.getData().get(3).getBody());
        sam.send("/chat/demo-team-chat", "{\"type\":\"update\",\"id\":\"1\",\"body\":\"Evening all!\",\"conversation\":\"demo-team-chat\"}").blockingAwait();
        await(() -> chat.getData().get(0).getBody().equals("Evening all!"));
        sam.disconnect();
    }
}
