/*
 * Holds a system notification as a Realm object with an int id and its text. Instances are made
 * through the Builder, which takes the id in its constructor so it cannot be left out, and the
 * text through an optional setter. Equality and hashing use only the id.
 */
package com.dalvivel.android.model;

import io.realm.RealmObject;
import io.realm.SystemNotificationRealmProxyInterface;

public class SystemNotification extends RealmObject implements SystemNotificationRealmProxyInterface {
    int id;

    String text;

    /**
     * The public no-argument constructor is the one Realm uses; id stays 0 and text null.
     */
    public SystemNotification() {
    }

    private SystemNotification(Builder builder) {
        realmSet$id(builder.id);
        realmSet$text(builder.text);
    }

    public int getId() {
        return realmGet$id();
    }

    public String getText() {
        return realmGet$text();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SystemNotification that = (SystemNotification) o;

        return realmGet$id() == that.realmGet$id();
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps hashing consistent with equals.
        return realmGet$id();
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$text(String text) {
        this.text = text;
    }

    public static final class Builder {
        private int id;
        private String text;

        public Builder(int id) {
            this.id = id;
        }

        public final Builder text(String val) {
            text = val;
            return this;
        }

        /**
         * Each call creates a new instance from the Builder's current id and text; text is null if
         * it was never set.
         */
        public final SystemNotification build() {
            return new SystemNotification(this);
        }
    }
}
