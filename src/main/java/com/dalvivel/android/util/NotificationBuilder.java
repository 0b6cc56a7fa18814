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
import android.support.v4.app.NotificationCompat;

import com.rabbitsoft.skillway.R;

import java.util.UUID;

/**
 * Mutable holder of notification settings; build reads the current values each time, so one
 * instance can build several notifications.
 */
public final class NotificationBuilder {
    private Context context;

    //fields
    public String title;
    public String text;
    private Integer accentColor;
    private Integer smallIconRes;
    private Integer largeIconRes;
    /**
     * Defaults to dismissing the notification when tapped.
     */
    private boolean autoCancel = true;
    public NotificationCompat.f action;
    public String groupKey;
    private boolean groupSummary;
    public Intent contentIntent;
    public Intent deleteIntent;
    public int visibility;
    public Uri sound;
    //does not work on Android 8+, handled by system
    public boolean vibrate;
    //does not work on Android 8+, handled by system
    public Integer ledColor;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    //returns a notification object based on current properties
    public final Notification build(String channel) {
        // The channel id applies on Android 8+, where sound, vibration and lights are controlled
        // per channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel); //indicate the notification channel

        if (title != null) {
            notificationBuilder.a(title);
        }

        if (text != null) {
            notificationBuilder.b(text);
        }

        if (smallIconRes != null) {
            notificationBuilder.a(smallIconRes);
        }

        if (largeIconRes != null) {
            // Decoded on every build call; nothing is cached.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
            notificationBuilder.h = largeIcon;
        }

        notificationBuilder.a(autoCancel);

        if (action != null) {
            notificationBuilder.a(action);
        }

        if (groupKey != null) {
            //group notification (API 20+)
            if (Build.VERSION.SDK_INT >= 20) {
                notificationBuilder.t = groupKey;
                notificationBuilder.u = groupSummary;
            }
        }

        if (accentColor != null) {
            final Resources resources = context.getResources();
            //noinspection deprecation
            int color = (Build.VERSION.SDK_INT >= 23) ? resources.getColor(accentColor, null) : resources.getColor(accentColor);
            notificationBuilder.B = color;
        }

        if (contentIntent != null) {
            // A random action makes each intent distinct, so PendingIntent does not reuse an
            // earlier one with the same request code 0 and lose its extras.
            contentIntent.setAction(UUID.randomUUID().toString()); //make it unique
            // FLAG_ONE_SHOT lets the pending intent fire only once.
            notificationBuilder.e = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        if (deleteIntent != null) {
            notificationBuilder.a(PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT));
        }

        //notification visibility (Android 5+)
        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.C = visibility;
        }

        //not ignored on Android 8+
        if (sound != null) {
            notificationBuilder.a(sound);
        }

        // Vibration and light flags are added after building, on the final Notification object.
        final Notification result = notificationBuilder.a();

        //show vibrate and led on Android older than 8
        if (Build.VERSION.SDK_INT < 26) {
            //vibrate
            if (vibrate) {
                result.defaults |= Notification.DEFAULT_VIBRATE;
            }
            //LED
            if (ledColor != null) {
                result.ledARGB = ledColor;
                result.flags |= Notification.FLAG_SHOW_LIGHTS;
                // The LED blinks one second on and one second off.
                result.ledOnMS = 1000;
                result.ledOffMS = 1000;
            }
        }

        return result;
    }

    /**
     * These setters store fixed app resources rather than taking arguments.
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
