/*
 * Static helpers over the app's default SharedPreferences: they read the current group (stored as
 * Gson JSON), the access token and the API base URL, store offline file ids as a comma-separated
 * string, and keep a per-group chat notification list capped at ten entries with a running count.
 * Writes use apply(), which updates the in-memory values at once and saves to disk later, and keys
 * must match exactly between readers and writers.
 */
package com.dalvivel.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.NotificationChatMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/*
Helpers for reading and writing the app's preferences
*/
public final class AppPreferences {
    //get current group
    public static Group getCurrentGroup(Context context) {
        // A missing key gives null and skips Gson; otherwise the stored JSON is decoded back into
        // a Group.
        final String nestedValue = PreferenceManager.getDefaultSharedPreferences(context).getString("current_group", null);
        return nestedValue != null ? new Gson().fromJson(nestedValue, Group.class) : null;
    }

    //get access token
    public static String getAccessToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("api_access_token", null);
    }

    /**
     * Each id is written with a trailing comma and the last comma is cut off, e.g. [3, 7, 12]
     * gives "3,7,12"; an empty iterable gives "".
     */
    public static String joinIds(Iterable<Integer> ids) {
        StringBuilder result = new StringBuilder();
        for (Integer id : ids) {
            result.append(id).append(",");
        }
        return result.length() > 0 ? result.substring(0, result.length() - 1) : "";
    }

    /**
     * Inverse of joinIds: "3,,7,3" yields {3, 7}, because empty pieces are skipped and the set
     * drops duplicates and order; "" yields an empty set. Expects a non-null string, and a
     * non-numeric piece throws NumberFormatException.
     */
    public static Set<Integer> parseIds(String ids) {
        Set<Integer> result = new HashSet<>();
        for (String s : ids.split(",")) {
            if (!s.isEmpty()) {
                result.add(Integer.valueOf(s));
            }
        }
        return result;
    }

    public static void saveOfflineFiles(Context context, Iterable<Integer> fileIds) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Replaces the whole stored list rather than merging with what was there.
        String ids = joinIds(fileIds);
        sharedPreferences.edit()
                .putString("offline_files", ids)
                .apply();
    }

    public static void clearActiveNotifications(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .remove("active_notifications")
                .remove("active_notifications_count")
                .apply();
    }

    /**
     * The keys are the base name plus the id, e.g. group 42 uses
     * "active_group_chat_notifications42"; a missing entry starts from "[]", an empty list.
     */
    public static List<NotificationChatMessage> addGroupChatNotification(Context context, int groupId, NotificationChatMessage model) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final Gson gson = new Gson();
        final List<NotificationChatMessage> notifications = gson.fromJson(preferences.getString("active_group_chat_notifications" + groupId, "[]"), new TypeToken<LinkedList<NotificationChatMessage>>() {
        }.getType());
        notifications.add(model);

        //keep at most 10 messages
        while (notifications.size() > 10) {
            // With ten stored and one added the list holds eleven, so one pass drops the oldest at
            // index 0; the LinkedList makes that head removal cheap.
            notifications.remove(0);
        }

        //read notification count
        int count = preferences.getInt("active_group_chat_notifications_count" + groupId, 0);

        // The count rises by one on every call, even after trimming, so after 15 messages it reads
        // 15 while only 10 are stored.
        preferences.edit()
                .putString("active_group_chat_notifications" + groupId, gson.toJson(notifications))
                .putInt("active_group_chat_notifications_count" + groupId, count + 1)
                .apply();

        return notifications;
    }

    public static void clearGroupChatNotifications(Context context, int groupId) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .remove("active_group_chat_notifications" + groupId)
                .remove("active_group_chat_notifications_count" + groupId)
                .apply();
    }

    //get API base URL (the backend the app talks to; ends with "/")
    public static String getApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("api_base_url", "https://api.service.example/");
    }

    //a picture or logo: from the host the code names, or from the server the API base URL is set to
    public static String getMediaUrl(String defaultUrl, String path) {
        // Reads through the application instance instead of a passed Context. With no stored base
        // URL it returns defaultUrl unchanged and ignores path; otherwise it concatenates, e.g.
        // base "B/" and path "img/logo.png" give "B/img/logo.png".
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(DalvivelApplication.getInstance())
                .getString("api_base_url", null);
        return baseUrl == null ? defaultUrl : baseUrl + path;
    }
}
