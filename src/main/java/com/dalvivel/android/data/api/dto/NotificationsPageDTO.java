/*
 * A page of notifications that also carries a new-item count and a map of named URLs.
 */
package com.dalvivel.android.data.api.dto;

import java.util.Collections;
import java.util.Map;

public class NotificationsPageDTO extends Page<NotificationDTO> {

    int newCount;
    Map<String, DalvivelUrl> urls;

    public int getNewCount() {
        return newCount;
    }

    public Map<String, DalvivelUrl> getUrls() {
        // Never returns null: an absent map becomes an immutable empty map, so callers can iterate
        // it but must not put into it.
        return (urls == null) ? Collections.emptyMap() : urls;
    }

    public static class DalvivelUrl {
        String url;

        public String getUrl() {
            return url;
        }
    }
}
