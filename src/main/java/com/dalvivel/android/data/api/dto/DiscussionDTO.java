/*
 * A read-only summary of a discussion thread as parsed: title, rendered body, timestamps, owning
 * group, author, last replier and reply count.
 */
package com.dalvivel.android.data.api.dto;

import com.google.gson.annotations.SerializedName;

public class DiscussionDTO {

    private int id;
    /**
     * Filled from the JSON key viewContent.
     */
    @SerializedName(value = "viewContent")
    private String description;
    private String friendlyName;
    private long dateCreated;
    private long lastModified;
    private GroupDTO group;
    /**
     * Filled from the JSON key replier.
     */
    @SerializedName(value = "replier")
    private UserDTO lastReplier;
    /**
     * A count of replies, not the reply objects themselves; 0 when absent.
     */
    private int replies;
    private UserDTO author;

    public GroupDTO getGroup() {
        return group;
    }

    public int getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getDescription() {
        return description;
    }

    public int getReplies() {
        return replies;
    }

    public UserDTO getLastReplier() {
        return lastReplier;
    }

    public UserDTO getAuthor() {
        return author;
    }
}
