/*
 * Sends app usage events to Firebase Analytics through the instance DalvivelApplication provides.
 * Each item logger builds a Bundle with the item id and a content type string, adds group and
 * account ids where the model offers them, and logs it under the caller's event name. Notification
 * and activity views always use VIEW_ITEM instead. Every item logger catches any exception and
 * only writes it to the log, so a bad model never reaches the caller. setUserId, logLogin and
 * logLogout have no such guard.
 */
package com.dalvivel.android.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.model.ActivityEntry;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.model.Notification;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.model.User;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds only static methods, and the private constructor blocks instantiation.
 */
public final class AnalyticsLogger {

    public static final String TAG = AnalyticsLogger.class.getName();

    private AnalyticsLogger() {
    }

    /**
     * Does nothing for a null user. Otherwise the id is turned into text, so an id of 42 is stored
     * as "42".
     */
    public static void setUserId(Context androidContext, User user) {
        if (user == null) return;
        FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
        String userId = String.valueOf(user.getId());
        // Sets the "user_id" user property
        analytics.setUserProperty("user_id", userId);
    }

    public static void logFileEvent(Context androidContext, File file, String eventName) {
        try {
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(file.getId()));
            // Only an exact "@folder" content type is reported as folder, and anything else,
            // including null, as file. Calling equals on the literal means a null content type
            // does not throw.
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "@folder".equals(file.getContentType()) ? "folder" : "file");
            // The group and account ids come straight from the file model, unlike tasks and
            // discussions, which reach them through the group.
            params.putString("group_id", String.valueOf(file.getGroupId()));
            params.putString("account_id", String.valueOf(file.getAccountId()));
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    public static void logNoteEvent(Context androidContext, Note note, String eventName) {
        try {
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(note.getId()));
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "note");
            params.putString("group_id", String.valueOf(note.getGroupId()));
            params.putString("account_id", String.valueOf(note.getAccountId()));
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    public static void logTaskEvent(Context androidContext, Task task, String eventName) {
        try {
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(task.getId()));
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "task");
            // A task with a null group, or a group with a null account, throws a
            // NullPointerException here. The catch below logs it, and no event is sent.
            params.putString("group_id", String.valueOf(task.getGroup().getId()));
            params.putString("account_id", String.valueOf(task.getGroup().getAccount().getId()));
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    public static void logDiscussionEvent(Context androidContext, Discussion discussion, String eventName) {
        try {
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(discussion.getId()));
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "discussion");
            // Same lookup chain as for tasks, so a discussion without a group or account is
            // dropped rather than logged partially.
            params.putString("group_id", String.valueOf(discussion.getGroup().getId()));
            params.putString("account_id", String.valueOf(discussion.getGroup().getAccount().getId()));
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    /**
     * Events carry only group_id, with no account_id, because only the group id is taken from the
     * model.
     */
    public static void logEventItem(Context androidContext, Event event, String eventName) {
        try {
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(event.getId()));
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "event");
            params.putString("group_id", String.valueOf(event.getGroupId()));
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    /**
     * The caller passes the item id already as text, and no group or account parameters are added.
     */
    public static void logChatEvent(Context androidContext, String itemId, String eventName) {
        try {
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "chat");
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    /**
     * Ignores any caller event name and always logs the predefined VIEW_ITEM event, with content
     * type notification.
     */
    public static void logNotificationView(Context androidContext, Notification notification) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(notification.getId()));
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "notification");
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    /**
     * Logs VIEW_ITEM with this method's own content type string. Any query that filters on that
     * value must use the exact text below.
     */
    public static void logActivityView(Context androidContext, ActivityEntry activity) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(activity.getId()));
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activtiy");
            FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log event", e);
        }
    }

    /**
     * Not wrapped in try, so an exception from getting or using the analytics instance propagates
     * to the caller. A null bundle logs the predefined LOGIN event without parameters.
     */
    public static void logLogin(Context androidContext) {
        FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
    }

    /**
     * Uses a custom event name, logout, since Firebase predefines a login event but no logout
     * event.
     */
    public static void logLogout(Context androidContext) {
        FirebaseAnalytics analytics = DalvivelApplication.getAnalytics(androidContext);
        analytics.logEvent("logout", null);
    }

}
