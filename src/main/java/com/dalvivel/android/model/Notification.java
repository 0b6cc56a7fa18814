/*
 * Holds one notification as a Realm object: its id, time, read state, display name, type, and
 * HTML-ready names and links for showing it. The DTO constructor copies the plain fields, bolds
 * the source name and takes the target url from a map of linked urls. When the message is
 * base64-encoded, it decodes a JSON activity entry to fill the account, group and component names,
 * an avatar url and extra query parameters on the url. The Builder sets a subset of fields
 * directly, with no decoding. Equality and hashing use only the id.
 */
package com.dalvivel.android.model;

import android.net.Uri;
import android.util.Base64;

import com.dalvivel.android.data.api.UserPictureUrl;
import com.dalvivel.android.data.api.dto.ActivityEntryDTO;
import com.dalvivel.android.data.api.dto.NotificationDTO;
import com.dalvivel.android.data.api.dto.NotificationsPageDTO;
import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.NotificationRealmProxyInterface;

import java.util.Map;

public class Notification extends RealmObject implements NotificationRealmProxyInterface {
    int id;
    private long dateCreated;
    private boolean read;
    private String displayName;
    private String type;

    private String accountName;
    private String groupName;
    private String componentName;
    private String sourceName;

    private String sourceUserAvatar;
    private String url;

    public Notification() {
    }

    /**
     * linkedUrlMap must be non-null, and the DTO's message must be non-null because startsWith is
     * called on it.
     */
    public Notification(NotificationDTO notificationDTO, Map<String, NotificationsPageDTO.DalvivelUrl> linkedUrlMap) {
        realmSet$id(notificationDTO.getId());
        realmSet$dateCreated(notificationDTO.getDateCreated());
        realmSet$read(notificationDTO.isRead());
        realmSet$displayName(notificationDTO.getDisplayName());
        realmSet$type(notificationDTO.getType());
        // Example: a source named Sales gives <b>Sales</b>, and a missing source gives <b>-</b>.
        realmSet$sourceName(new StringBuilder("<b>")
                .append(notificationDTO.getSource() == null ? "-" : notificationDTO.getSource().getName())
                .append("</b>")
                .toString());

        // The lookup key is the DTO's uri. A missing entry, or an entry with a null url, leaves
        // url null.
        NotificationsPageDTO.DalvivelUrl linkedUrl = linkedUrlMap.get(notificationDTO.getUri());
        if (linkedUrl != null && linkedUrl.getUrl() != null) {
            realmSet$url(linkedUrl.getUrl());
        }

        // For a message without the base64: prefix, accountName, groupName, componentName and
        // sourceUserAvatar stay null and url is not extended.
        String message = notificationDTO.getMessage();
        // Encoded messages are "base64:<data>"; the decoded text carries a JSON activity entry after its first colon
        if (message.startsWith("base64:")) {
            // The first colon is the one in the base64: prefix, so this keeps everything after the
            // prefix.
            message = message.substring(message.indexOf(':') + 1);
            byte[] data = Base64.decode(message, Base64.DEFAULT);
            // The decoded bytes become text using the platform default charset.
            message = new String(data);
            // If the decoded text has no colon, indexOf returns -1, so the offset is 0 and the
            // whole text is parsed as JSON.
            message = message.substring(message.indexOf(':') + 1);

            ActivityEntryDTO activityEntry = new Gson().fromJson(message, ActivityEntryDTO.class);
            // Account and component names are wrapped in bold tags, while the group name is stored
            // as is. A null name from the entry becomes the text null inside the tags.
            realmSet$accountName("<b>" + activityEntry.getAccountName() + "</b>");
            realmSet$groupName(activityEntry.getGroupName());
            realmSet$componentName("<b>" + activityEntry.getComponentName() + "</b>");
            // The avatar url is built from the entry's user id by UserPictureUrl.
            realmSet$sourceUserAvatar(UserPictureUrl.buildPictureUrl(activityEntry.getUserId()));

            // Query parameters are added only when a linked url was found above.
            if (realmGet$url() != null) {
                // Example: group id 5 and account id 2 append group=5 and organisation=2 after any
                // existing query of the url.
                Uri uri = Uri.parse(realmGet$url()).buildUpon()
                        .appendQueryParameter("group", String.valueOf(activityEntry.getGroupId()))
                        .appendQueryParameter("organisation", String.valueOf(activityEntry.getAccountId()))
                        .build();
                realmSet$url(uri.toString());
            }
        }
    }

    /**
     * Builder fields without a setter keep their defaults of 0, false or null: id, dateCreated,
     * read, type, sourceUserAvatar and url.
     */
    private Notification(Builder builder) {
        realmSet$id(builder.id);
        realmSet$dateCreated(builder.dateCreated);
        setRead(builder.read);
        realmSet$displayName(builder.displayName);
        realmSet$type(builder.type);
        realmSet$accountName(builder.accountName);
        realmSet$groupName(builder.groupName);
        realmSet$componentName(builder.componentName);
        realmSet$sourceName(builder.sourceName);
        realmSet$sourceUserAvatar(builder.sourceUserAvatar);
        realmSet$url(builder.url);
    }

    public int getId() {
        return realmGet$id();
    }

    public long getDateCreated() {
        return realmGet$dateCreated();
    }

    public boolean isRead() {
        return realmGet$read();
    }

    public void setRead(boolean read) {
        realmSet$read(read);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getAccountName() {
        return realmGet$accountName();
    }

    public String getGroupName() {
        return realmGet$groupName();
    }

    public String getComponentName() {
        return realmGet$componentName();
    }

    public String getSourceName() {
        return realmGet$sourceName();
    }

    public String getSourceUserAvatar() {
        return realmGet$sourceUserAvatar();
    }

    public String getUrl() {
        return realmGet$url();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notification that = (Notification) o;

        // Only the id decides equality. hashCode returns the same id, so equal notifications hash
        // alike in sets and maps.
        return realmGet$id() == that.realmGet$id();
    }

    @Override
    public int hashCode() {
        return realmGet$id();
    }

    @Override
    public String realmGet$accountName() {
        return accountName;
    }

    @Override
    public String realmGet$componentName() {
        return componentName;
    }

    @Override
    public long realmGet$dateCreated() {
        return dateCreated;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public String realmGet$groupName() {
        return groupName;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$read() {
        return read;
    }

    @Override
    public String realmGet$sourceName() {
        return sourceName;
    }

    @Override
    public String realmGet$sourceUserAvatar() {
        return sourceUserAvatar;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    public void realmSet$accountName(String accountName) {
        this.accountName = accountName;
    }

    public void realmSet$componentName(String componentName) {
        this.componentName = componentName;
    }

    public void realmSet$dateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    public void realmSet$groupName(String groupName) {
        this.groupName = groupName;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$read(boolean read) {
        this.read = read;
    }

    public void realmSet$sourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void realmSet$sourceUserAvatar(String sourceUserAvatar) {
        this.sourceUserAvatar = sourceUserAvatar;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * Setters return the same Builder for chaining, and build creates a new Notification on each
     * call.
     */
    public static final class Builder {
        private int id;
        private long dateCreated;
        private boolean read;
        private String displayName;
        private String type;
        private String accountName;
        private String groupName;
        private String componentName;
        private String sourceName;
        private String sourceUserAvatar;
        private String url;

        public final Builder displayName(String val) {
            displayName = val;
            return this;
        }

        public final Builder accountName(String val) {
            accountName = val;
            return this;
        }

        public final Builder groupName(String val) {
            groupName = val;
            return this;
        }

        public final Builder componentName(String val) {
            componentName = val;
            return this;
        }

        public final Builder sourceName(String val) {
            sourceName = val;
            return this;
        }

        public final Notification build() {
            return new Notification(this);
        }
    }
}
