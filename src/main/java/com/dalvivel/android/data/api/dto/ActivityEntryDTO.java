/*
 * Describes one activity-feed entry read from JSON through Gson. It records who acted (userId,
 * user, userName) and on whom (targetUserName). It records where, with account and group given
 * both as objects and as plain names, and on what, through the component and the attachments.
 * Every field has a getter and none has a setter, so an entry stays read-only once parsed.
 */
package com.dalvivel.android.data.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityEntryDTO {
    /**
     * Gson reads the JSON key organisationId into accountId. Being an Integer, it stays null when
     * the key is absent, unlike the primitive userId, which falls back to 0.
     */
    @SerializedName(value = "organisationId")
    private Integer accountId;
    /**
     * Filled from the JSON key spaceId and null when that key is absent.
     */
    @SerializedName(value = "spaceId")
    private Integer groupId;
    private int userId;
    private String id;
    private UserDTO user;
    private String userName;
    private String targetUserName;
    private AccountDTO account;
    private String componentName;
    private String accountName;
    private GroupDTO group;
    private String groupName;
    /**
     * A primitive long, so a missing value reads as 0 rather than null.
     */
    private long lastModified;
    /**
     * Code denoting the type of activity.
     */
    private String messageCode;
    private String reservedName;
    private String message;
    private ComponentDTO component;
    /**
     * Null, not an empty list, when the JSON has no attachments key.
     */
    private List<AttachmentDTO> attachments;

    public Integer getAccountId() {
        return accountId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public List<AttachmentDTO> getAttachments() {
        return attachments;
    }

    public UserDTO getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public AccountDTO getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }

    public GroupDTO getGroup() {
        return group;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getReservedName() {
        return reservedName;
    }

    public int getUserId() {
        return userId;
    }

    public ComponentDTO getComponent() {
        return component;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The item the activity concerns, given as a type string plus a numeric id that is 0 when
     * absent.
     */
    public static class ComponentDTO {
        private String type;
        private int id;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * A named link attached to an entry; the url is kept exactly as received.
     */
    public static class AttachmentDTO {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

}
