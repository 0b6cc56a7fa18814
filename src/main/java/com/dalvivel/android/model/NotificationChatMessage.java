/*
 * Holds one chat line from a notification as a Realm object: who sent it, when, and its text. Its
 * string id is a name-based UUID computed from the message bytes, and only the sender, timestamp
 * and text have public getters.
 */
package com.dalvivel.android.model;

import io.realm.RealmObject;
import io.realm.NotificationChatMessageRealmProxyInterface;

import java.util.UUID;

public class NotificationChatMessage extends RealmObject implements NotificationChatMessageRealmProxyInterface {
    String id;
    String sourceName;
    long timestamp;
    String message;

    /**
     * Used by Realm: fields stay null or 0 until they are set.
     */
    public NotificationChatMessage() {
    }

    public NotificationChatMessage(String sourceName, long timestamp, String message) {
        // The id is derived from the message text, so identical messages share one id
        realmSet$id(UUID.nameUUIDFromBytes(message.getBytes()).toString());
        realmSet$sourceName(sourceName);
        realmSet$timestamp(timestamp);
        realmSet$message(message);
    }

    public String getSourceName() {
        return realmGet$sourceName();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public String getMessage() {
        return realmGet$message();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$sourceName() {
        return sourceName;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public void realmSet$sourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
