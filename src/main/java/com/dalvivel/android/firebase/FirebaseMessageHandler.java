/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * "type" key and handles only "notification" messages. Those update the launcher badge, then
 * branch on "notificationType": follow and mention events are appended to a JSON list in default
 * SharedPreferences and shown as one grouped inbox notification, while chat messages go to
 * showChatNotification and get one MessagingStyle notification per group. Both paths check
 * isChannelBlocked on Android O and above. They share the static lastNotificationTime, so sound
 * and vibration play at most once per three seconds across all notifications. Any exception during
 * handling is logged and reported, not rethrown.
 */
package com.dalvivel.android.firebase;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.text.Html;
import android.util.Log;

import com.dalvivel.android.broadcasting.ChatNotificationDismissReceiver;
import com.dalvivel.android.broadcasting.IntBroadcaster;
import com.dalvivel.android.broadcasting.NotificationGroupDismissReceiver;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.notifications.NotificationsActivity;
import com.dalvivel.android.model.Notification;
import com.dalvivel.android.model.NotificationChatMessage;
import com.dalvivel.android.model.SystemNotification;
import com.dalvivel.android.util.AccountUtils;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.util.BadgeUtils;
import com.dalvivel.android.util.NotificationBuilder;
import com.dalvivel.android.util.NotificationFormatter;
import com.dalvivel.android.util.SystemNotificationListType;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.rabbitsoft.skillway.R;

import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FirebaseMessageHandler extends FirebaseMessagingService {
    private static final String TAG = FirebaseMessageHandler.class.getCanonicalName();
    /**
     * Time in milliseconds of the last notification that was allowed sound and vibration. It is
     * static, so it is shared by both notification paths for as long as the process lives.
     */
    private static long lastNotificationTime;

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Map<String, String> data = message.getData();
        // Messages with no data map are ignored without a log entry. A missing "type" is logged as
        // a warning.
        if (data == null) {
            return;
        }
        String type = data.get("type");
        if (type == null) {
            Log.w(TAG, "Data type is null!");
            return;
        }

        try {
            switch (type) {
                case "notification": {
                    // Without a signed-in account nothing happens at all, not even the badge
                    // update.
                    if (AccountUtils.getAccount(this) == null) break;
                    // The badge count and the IntBroadcaster publish happen before the
                    // "pref_notifications" check, so they still run when the user has turned
                    // notifications off. Both preferences default to true.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_notificationLauncherBadge", true)) {
                        ShortcutBadger.applyCount(this, ++BadgeUtils.unreadBadgeCount);
                    }
                    IntBroadcaster.publish(0);
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_notifications", true)) {
                        break;
                    }

                    String title;
                    String text;
                    int id;
                    String channelId;
                    String notificationType = data.get("notificationType");
                    title = this.getString(R.string.app_name);

                    Intent  contentIntent = new Intent(this, NotificationsActivity.class);
                    // When the "notificationType" key is missing, switching on the null string
                    // throws a NullPointerException, which the outer catch logs and reports.
                    switch (notificationType) {
                        case "following":
                            // The notification id is the hash of the server id. It is later used
                            // to cancel any single notification shown with the same id.
                            id = data.get("id").hashCode();
                            NotificationFormatter notificationFormatter = new NotificationFormatter();
                            Notification  notification = new Notification.Builder()
                                    .displayName(data.get("messageCode"))
                                    .sourceName(data.get("userName"))
                                    .componentName(data.get("componentName"))
                                    .groupName(data.get("groupName"))
                                    .accountName(data.get("accountName"))
                                    .build();
                            CharSequence formattedContent = notificationFormatter.formatNotificationText(this, notification);
                            // The formatter's output is treated as HTML and reduced to plain text
                            // for the notification line.
                            text = Html.fromHtml(formattedContent.toString()).toString();
                            channelId = "dalvivel_subscribe";
                            break;
                        case "mention_comment":
                            // The id comes from the hash of the message text, so two mentions with
                            // identical text share one id.
                            id = data.get("message").hashCode();
                            text = Html.fromHtml(getString(R.string.notification_mention, data.get("realname"))).toString();
                            channelId = "dalvivel_mentions";
                            break;
                        case "chat":
                            // Chat messages return here and never reach the shared list or the
                            // grouped notification below.
                            showChatNotification(data);
                            return;
                        default:
                            Log.w(TAG, "Unknown notification type: " + notificationType);
                            return;
                    }

                    // A blocked channel stops processing before the entry is stored, so blocked
                    // notifications never enter the saved list or its count.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isChannelBlocked(channelId)) break; // notification blocked
                    SystemNotification systemNotification = new SystemNotification.Builder(id).text(text).build(); // new systemNotification
                    // store new notification in preferences
                    SharedPreferences activePreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    Gson activeGson = new Gson();
                    // The list is read, extended and written back as JSON. The count is stored
                    // next to it so other code can read it without parsing. With no saved value,
                    // "[]" starts an empty list.
                    List<SystemNotification> activeNotifications = activeGson
                            .fromJson(activePreferences.getString("active_notifications", "[]"), new SystemNotificationListType().getType());
                    activeNotifications.add(systemNotification);
                    activePreferences.edit().putString("active_notifications", activeGson.toJson(activeNotifications))
                            .putInt("active_notifications_count", activeNotifications.size()).apply();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    String soundPath = preferences.getString("pref_notificationRingtone", null);
                    boolean enableVibrate = preferences.getBoolean("pref_notificationVibration", true);
                    NotificationBuilder builder = new NotificationBuilder(this);
                    builder.title = title;
                    builder.text = text;
                    builder = builder.setAccentColor();
                    builder.argbLights = Color.GREEN;
                    builder = builder.setSmallIcon().setLargeIcon();
                    builder.contentIntent = contentIntent;
                    builder.deleteIntent = new Intent(getApplicationContext(), NotificationGroupDismissReceiver.class);
                    builder.notificationVisibility = NotificationCompat.VISIBILITY_PRIVATE;
                    long currentMillis = System.currentTimeMillis();
                    // Example: notifications at 0 ms, 2000 ms and 3500 ms. The first gets sound,
                    // the second is silent because 2000 is not over 3000, and the third gets sound
                    // because 3500 is over 3000. The timestamp only moves when sound is granted,
                    // so the gap is always measured from the last audible notification.
                    if (currentMillis - lastNotificationTime > 3000) { //greater than 3 seconds
                        builder.soundUri = soundPath != null ? Uri.parse(soundPath) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // if null default uri
                        builder.enableVibrate = enableVibrate;
                        lastNotificationTime = currentMillis;
                    }

                    // The list is read back right after being written. apply() updates the
                    // in-memory preferences at once, so the new entry is already included.
                    String notificationsJson = PreferenceManager.getDefaultSharedPreferences(this)
                            .getString("active_notifications", "[]");
                    List<SystemNotification> notifications;
                    Gson notificationGson = new Gson();
                    notifications = notificationGson
                            .fromJson(notificationsJson, new SystemNotificationListType().getType());
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    String summary = getResources().getQuantityString(R.plurals.notification_count,
                            notifications.size(), notifications.size());
                    NotificationCompat.InboxStyle action = new NotificationCompat.InboxStyle().setSummaryText(summary);
                    int count = 0;
                    // Each stored entry adds a line and cancels any separate notification with its
                    // id, so only the grouped one remains. With 7 entries, 4 lines are added
                    // followed by "3 more". With exactly 5 entries, all 5 lines appear, because
                    // the cut-off needs more than 5.
                    for (SystemNotification activeNotification : notifications) {
                        action.addLine(activeNotification.getText());
                        notificationManager.cancel(activeNotification.getId());
                        count++;
                        if (count == 4 && notifications.size() > 5) {
                            // 4 messages plus one "x more messages"
                            action.addLine(getString(R.string.notifications_more, notifications.size() - count));
                            break;
                        }
                    }
                    builder.style = action;
                    builder.groupKey = "notification_group";
                    // The fixed id 50 makes each new grouped notification replace the previous one
                    // rather than add another.
                    notificationManager.notify(50, builder.build(channelId));
                    break;
                }
            }
        } catch (Exception ex) {
            Log.w(TAG, ex.getMessage(), ex);
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    /**
     * Shows or updates the notification for one chat group. It uses the same sound throttling as
     * the grouped path, and its message history comes from AppPreferences.
     */
    private void showChatNotification(Map<String, String> data) {
        String channelId = "dalvivel_chat";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isChannelBlocked(channelId))
            return; // notification blocked

        // A missing or non-numeric "groupId" throws NumberFormatException here, which the caller's
        // catch handles.
        int groupId = Integer.valueOf(data.get("groupId"));
        String groupName = data.get("groupName");
        String sourceUsername = data.get("sourceName");
        String messageText = data.get("message");


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String soundPath = preferences.getString("pref_notificationRingtone", null);
        boolean enableVibrate = preferences.getBoolean("pref_notificationVibration", true);

        // The dismiss intent carries the group id so the receiver knows which group's notification
        // was cleared.
        Intent resultIntent = new Intent(getApplicationContext(), ChatNotificationDismissReceiver.class);
        resultIntent.putExtra("extra_group_id", groupId);
        Intent contentIntent = new Intent(this, MainActivity.class);
        // SINGLE_TOP lets an already-open MainActivity at the top receive the group id and
        // show-chat flag rather than start a new instance.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent.putExtra("extra_group_id", groupId);
        contentIntent.putExtra("extra_show_chat", true);

        NotificationBuilder builder = new NotificationBuilder(this);
        builder.title = groupName;
        builder = builder.setAccentColor();
        builder.argbLights = Color.GREEN;
        builder = builder.setSmallIcon().setLargeIcon();
        builder.contentIntent = contentIntent;
        builder.deleteIntent = resultIntent;
        builder.notificationVisibility = NotificationCompat.VISIBILITY_PRIVATE;

        long currentMillis = System.currentTimeMillis();
        if (currentMillis - lastNotificationTime > 3000) { //greater than 3 seconds
            builder.soundUri = soundPath != null ? Uri.parse(soundPath) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // if null default uri
            builder.enableVibrate = enableVibrate;
            lastNotificationTime = currentMillis;
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The new message is added through AppPreferences, and the returned list supplies every
        // message shown in the style below.
        List<NotificationChatMessage> notifications = AppPreferences.addGroupChatNotification(
                this, groupId, new NotificationChatMessage(sourceUsername, System.currentTimeMillis(), messageText));

        // The count comes from a per-group key. For example, group 12 reads
        // "active_group_chat_notifications_count12", and a missing key gives 0.
        int count = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("active_group_chat_notifications_count" + groupId, 0);
        String summary = getResources().getQuantityString(R.plurals.group_chat_messages,
                count, count, groupName);

        NotificationCompat.MessagingStyle action = new NotificationCompat.MessagingStyle("");
        action.setConversationTitle(summary);

        for (NotificationChatMessage notification : notifications) {
            String message = notification.getMessage();
            long timestamp = notification.getTimestamp();
            String sourceName = notification.getSourceName();
            action.addMessage(message, timestamp, sourceName);
        }
        builder.style = action;
        builder.groupKey = "chat_notification_group";
        // The group id is used as the notification id, so each group has one notification that is
        // updated in place, separate from the grouped one with id 50.
        notificationManager.notify(groupId, builder.build(channelId));
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean isChannelBlocked(String channelId) {
        // Only a channel that exists and has importance NONE counts as blocked. A missing manager
        // or channel gives false, so the notification is still shown.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = null;
        if (notificationManager != null) {
            channel = notificationManager.getNotificationChannel(channelId);
        }
        return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }

}
