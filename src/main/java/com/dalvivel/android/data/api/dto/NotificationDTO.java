/*
 * A read-only record of one notification as parsed: its source, message text, display name, type
 * and URI. Its id, creation time and read flag default to 0 or false when absent.
 */
package com.dalvivel.android.data.api.dto;

public class NotificationDTO {
    private SourceDTO source;
    private String message;
    private int id;
    private long dateCreated;
    private boolean read;
    private String displayName;
    private String type;
    private String uri;

    public SourceDTO getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public boolean isRead() {
        return read;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
