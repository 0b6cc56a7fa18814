/*
 * Builds Notification models from NotificationDTO JSON plus a map of linked URLs keyed by the
 * notification's uri, and checks the names and URL the model derives. A message starting with
 * base64: carries an encoded activity entry. Its names feed the getters, and its ids end up in the
 * link's query.
 */
package com.dalvivel.android.model;

import android.util.Base64;

import com.dalvivel.android.data.api.dto.NotificationDTO;
import com.dalvivel.android.data.api.dto.NotificationsPageDTO;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static final Gson GSON = new Gson();

    private static Notification notification(String message, String linkedUrl) {
        NotificationDTO dto = GSON.fromJson("{\"id\":5,\"uri\":\"dalvivel:pages:1\",\"type\":\"FOLLOWING\","
                + "\"source\":{\"name\":\"Sam\"},\"message\":" + GSON.toJson(message) + "}", NotificationDTO.class);
        // Without a link the map is empty, so the uri dalvivel:pages:1 finds no URL.
        Map<String, NotificationsPageDTO.DalvivelUrl> urls = GSON.fromJson(linkedUrl == null ? "{}"
                : "{\"dalvivel:pages:1\":{\"url\":\"" + linkedUrl + "\"}}",
                new com.google.gson.reflect.TypeToken<Map<String, NotificationsPageDTO.DalvivelUrl>>() {}.getType());
        return new Notification(dto, urls);
    }

    @Test
    public void anEncodedMessageCarriesTheActivityEntryAndTheLinkGetsItsGroup() {
        // The entry is a word, a colon, then a JSON object. The source, account and component
        // names come back wrapped in bold tags, and the group name comes back plain.
        String entry = "update:{\"organisationId\":3,\"spaceId\":1,\"userId\":2,\"accountName\":\"Org\","
                + "\"groupName\":\"Team\",\"componentName\":\"Welcome\"}";
        Notification notification = notification("base64:" + Base64.encodeToString(entry.getBytes(), Base64.NO_WRAP),
                "https://app.example/pages/1");
        assertEquals("<b>Sam</b>", notification.getSourceName());
        assertEquals("<b>Org</b>", notification.getAccountName());
        assertEquals("Team", notification.getGroupName());
        assertEquals("<b>Welcome</b>", notification.getComponentName());
        // The link gains group=1, matching spaceId 1, and organisation=3, matching organisationId
        // 3.
        assertEquals("https://app.example/pages/1?group=1&organisation=3", notification.getUrl());
    }

    @Test
    public void aPlainMessageKeepsTheLinkAsGivenAndNoLinkStaysNull() {
        assertEquals("https://app.example/pages/1", notification("plain", "https://app.example/pages/1").getUrl());
        // An encoded entry with an empty object and no linked URL yields a null URL.
        assertNull(notification("base64:" + Base64.encodeToString("x:{}".getBytes(), Base64.NO_WRAP), null).getUrl());
    }
}
