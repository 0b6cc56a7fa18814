/*
 * Checks, without a screen, the rules the chat's model and adapters apply. The builders read JSON
 * frames into ChatMessage, ChatTypingMessage and participant lists. GroupChatAdapter gives each
 * row a view type that says whether it starts a new block or follows on from the row before.
 * GroupChatDateHeaderAdapter groups rows under day headers. message builds a frame from a sender,
 * a delivery id and a date, and at gives local times in March 2024, so the day boundaries in these
 * tests follow the default time zone.
 */
package com.dalvivel.android.component.chat;

import com.dalvivel.android.model.ChatMessage;
import com.dalvivel.android.model.ChatParticipantsUpdateMessage;
import com.dalvivel.android.model.ChatTypingMessage;
import com.dalvivel.android.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.bind.util.ISO8601Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the chat rests on: reading the live frames and grouping the rows. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * The frame always carries the edited property, so every property set below includes it.
     */
    private static ChatMessage message(String sourceId, String deliveryId, String dateReceived) throws Exception {
        return new ChatMessage.Builder(json("{\"id\":\"7\",\"conversation\":\"c\",\"deliveryId\":\"" + deliveryId
                + "\",\"body\":\"Hi\",\"source\":{\"id\":\"" + sourceId + "\",\"name\":\"Sam Second\"},"
                + "\"properties\":[\"edited\"],\"dateReceived\":\"" + dateReceived + "\"}")).build();
    }

    /**
     * clear() drops the fields of the current moment, leaving seconds and milliseconds at zero.
     */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static ChatMessage message(String sourceId, long time) throws Exception {
        // Formats the instant as ISO 8601 in UTC with milliseconds, so it reads back to the same
        // instant whatever the local zone.
        return message(sourceId, "web:1", ISO8601Utils.format(new Date(time), true));
    }

    @Test
    public void aLiveMessageTakesItsPlatformFromTheDeliveryIdAndItsDayFromTheDateReceived() throws Exception {
        long time = at(10, 14, 30);
        // An android: delivery id adds mobile and android to the frame's own properties.
        ChatMessage android = message("2", "android:x", ISO8601Utils.format(new Date(time), true));
        assertEquals(new HashSet<>(Arrays.asList("mobile", "android", "edited")), android.getProperties());
        assertEquals("2", android.getSourceId());
        assertEquals("Sam Second", android.getSourceName());
        assertEquals(time, android.getTimestamp());
        // The day string is the default locale's short date format of the received time.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(time)), android.getDateStr());
        // An ios: delivery id adds mobile and ios, while a web: one adds nothing.
        assertEquals(new HashSet<>(Arrays.asList("mobile", "ios", "edited")), message("2", "ios:x", "2024-03-10T14:30:00Z").getProperties());
        assertEquals(new HashSet<>(Arrays.asList("edited")), message("2", "web:x", "2024-03-10T14:30:00Z").getProperties());

        // an unreadable date still gives a message, without day or time
        ChatMessage undated = message("2", "web:x", "yesterday");
        assertNull(undated.getDateStr());
        assertEquals(0, undated.getTimestamp());
    }

    @Test
    public void typingNoticesAndParticipantListsAreRead() throws Exception {
        String notice = "{\"conversation\":\"c\",\"type\":\"type\",\"body\":\"%s\",\"source\":{\"id\":\"2\",\"name\":\"Sam Second\"}}";
        // A body of yes means typing; the body no, below, means not typing.
        ChatTypingMessage typing = new ChatTypingMessage.Builder(json(String.format(notice, "yes"))).build();
        assertTrue(typing.isTyping());
        assertEquals("c", typing.getChatId());
        assertEquals("Sam Second", typing.getSourceName());
        assertFalse(new ChatTypingMessage.Builder(json(String.format(notice, "no"))).build().isTyping());

        JsonArray users = new JsonParser().parse("[{\"id\":1,\"name\":\"Dana Demo\"},{\"id\":2,\"name\":\"Sam Second\"}]").getAsJsonArray();
        // Participants keep the order of the array they were read from.
        List<User> participants = new ChatParticipantsUpdateMessage("c", users).getParticipants();
        assertEquals(2, participants.size());
        assertEquals("Sam Second", participants.get(1).getName());
    }

    @Test
    public void rowsFollowOnFromTheSameSenderWithinTenMinutesOfTheSameDay() throws Exception {
        GroupChatAdapter adapter = new GroupChatAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(Arrays.asList(
                message("1", at(10, 23, 40)),
                message("1", at(10, 23, 49)), // 9 minutes later: follows on
                message("1", at(11, 0, 0)),   // 11 minutes later, and the next day: a new row
                message("1", at(11, 0, 1)),   // follows on again
                message("2", at(11, 0, 2))));  // another sender: a new row
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = adapter.getItemViewType(i);
        // Type 0 marks a row that starts a block, and type 1 marks a row that follows on from the
        // one before.
        assertEquals("[0, 1, 0, 1, 0]", Arrays.toString(types));

        adapter.setItems(Arrays.asList(message("1", at(10, 23, 55)), message("1", at(11, 0, 1))));
        assertEquals(0, adapter.getItemViewType(1)); // 6 minutes apart, but across midnight

        // The header adapter reads the rows of the adapter it wraps, so items set on the inner
        // adapter afterwards change its headers.
        GroupChatDateHeaderAdapter headers = new GroupChatDateHeaderAdapter(adapter);
        adapter.setItems(Arrays.asList(message("1", at(10, 8, 0)), message("2", at(10, 20, 0)), message("1", at(11, 8, 0))));
        // The two rows on March 10 share a header id, and the March 11 row gets a different one.
        assertEquals(headers.getHeaderId(0), headers.getHeaderId(1));
        assertNotEquals(headers.getHeaderId(1), headers.getHeaderId(2));
    }
}
