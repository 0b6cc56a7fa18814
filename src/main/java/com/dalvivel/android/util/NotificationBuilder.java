/*
 * Collects notification settings in mutable fields, then turns them into a platform Notification
 * in build(channel). Public fields are set directly; the three private resource ids are set by
 * no-argument setters that return this for chaining. build copies each non-null field onto a
 * NotificationCompat.Builder, guards version-specific calls by SDK level, and then sets vibration
 * and LED fields on the built result for releases before Android 8. build also changes the content
 * and delete intents it is given by giving each a random action.
 */
package com.dalvivel.android.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.rabbitsoft.skillway.R;

import java.util.UUID;

public final class NotificationBuilder {
    /**
     * Used for the NotificationCompat.Builder, the PendingIntents and the resource lookups of the
     * icon and color ids.
     */
    private Context context;

    //fields
    public String title;
    public String text;
    /**
     * A color resource id, not an ARGB value; build resolves it through Resources.
     */
    private Integer accentColor;
    private Integer smallIconRes;
    private Integer largeIconRes;
    /**
     * Private with no setter, so build always passes true.
     */
    private boolean autoCancel = true;
    public NotificationCompat.Style style;
    public String groupKey;
    /**
     * Private with no setter, so setGroupSummary always receives false.
     */
    private boolean groupSummary;
    public Intent contentIntent;
    public Intent deleteIntent;
    /**
     * Defaults to 0, the value of Notification.VISIBILITY_PRIVATE.
     */
    public int notificationVisibility;
    public Uri soundUri;
    //does not work on Android 8+, handled by system
    public boolean enableVibrate;
    //does not work on Android 8+, handled by system
    public Integer argbLights;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    //returns a notification object based on current properties
    public final Notification build(String channel) {
        // The channel id takes effect on Android 8 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel); //indicate the notification channel

        if (title != null) {
            notificationBuilder.setContentTitle(title);
        }

        if (text != null) {
            notificationBuilder.setContentText(text);
        }

        if (smallIconRes != null) {
            notificationBuilder.setSmallIcon(smallIconRes);
        }

        if (largeIconRes != null) {
            // The bitmap is decoded again on every build call.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
            notificationBuilder.setLargeIcon(largeIcon);
        }

        notificationBuilder.setAutoCancel(autoCancel);

        if (style != null) {
            notificationBuilder.setStyle(style);
        }

        if (groupKey != null) {
            //group notification (API 20+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                notificationBuilder.setGroup(groupKey);
                notificationBuilder.setGroupSummary(groupSummary);
            }
        }

        if (accentColor != null) {
            final Resources resources = context.getResources();
            //noinspection deprecation
            int color = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? resources.getColor(accentColor, null) : resources.getColor(accentColor);
            notificationBuilder.setColor(color);
        }

        if (contentIntent != null) {
            // A random action makes each intent distinct, so PendingIntent does not reuse an
            // earlier one with the same request code 0 and lose its extras (same for deleteIntent).
            contentIntent.setAction(UUID.randomUUID().toString()); //make it unique
            // Because build sets a new action on the Intent object itself, reusing one Intent
            // across builds changes its action each time. FLAG_ONE_SHOT lets the PendingIntent be
            // sent once.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        }

        if (deleteIntent != null) {
            deleteIntent.setAction(UUID.randomUUID().toString());
            // getBroadcast, so the delete intent must target a broadcast receiver, not an
            // activity.
            notificationBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        }

        //notification visibility (Android 5+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(notificationVisibility);
        }

        //not ignored on Android 8+
        if (soundUri != null) {
            notificationBuilder.setSound(soundUri);
        }

        // The Notification is built first because the pre-8 vibration and LED settings are written
        // onto the finished object.
        final Notification result = notificationBuilder.build();

        //show vibrate and led on Android older than 8
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //vibrate
            if (enableVibrate) {
                // The |= keeps any default bits that are already set.
                result.defaults |= Notification.DEFAULT_VIBRATE;
            }
            //LED
            if (argbLights != null) {
                result.ledARGB = argbLights;
                // FLAG_SHOW_LIGHTS is what makes ledARGB take effect; the LED then blinks one
                // second on and one second off.
                result.flags |= Notification.FLAG_SHOW_LIGHTS;
                result.ledOnMS = 1000;
                result.ledOffMS = 1000;
            }
        }

        return result;
    }

    /**
     * These setters take fixed app resources, not arguments.
     */
    public final NotificationBuilder setAccentColor() {
        this.accentColor = R.color.colorAccent;
        return this;
    }

    public final NotificationBuilder setSmallIcon() {
        this.smallIconRes = R.drawable.ic_notification_logo;
        return this;
    }

    public final NotificationBuilder setLargeIcon() {
        this.largeIconRes = R.mipmap.ic_launcher_round;
        return this;
    }
}
