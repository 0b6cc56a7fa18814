/*
 * Holds a task as exchanged with the API. Gson maps the JSON key viewContent onto description. The
 * public no-arg constructor gives an empty instance, with getters for the received fields. The
 * builder sets only friendlyName, description, dueDate, status, timeZone and categoryId.
 */
package com.dalvivel.android.data.api.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Any object made by the builder has null id, author, completed, dateCreated, lastModified, group
 * and category, because the builder has no setters for those. categoryId has no getter, while
 * getCategory returns the nested object instead.
 */
public class TaskDTO {
    private Integer id;
    private String friendlyName;
    private UserDTO author;
    private Boolean completed;
    private Long dateCreated;
    private Long lastModified;
    /**
     * Gson reads and writes this field under the JSON key viewContent, not description, so
     * getDescription returns the viewContent value.
     */
    @SerializedName("viewContent")
    private String description;
    private Long dueDate;
    private GroupDTO group;
    private String status;
    private String timeZone;
    private TaskCategoryDTO category;
    private Long categoryId;

    public TaskDTO() {
    }

    public TaskCategoryDTO getCategory() {
        return category;
    }

    private TaskDTO(Builder builder) {
        id = builder.id;
        friendlyName = builder.friendlyName;
        author = builder.author;
        completed = builder.completed;
        dateCreated = builder.dateCreated;
        lastModified = builder.lastModified;
        description = builder.description;
        dueDate = builder.dueDate;
        group = builder.group;
        status = builder.status;
        timeZone = builder.timeZone;
        category = builder.category;
        categoryId = builder.categoryId;
    }

    public Integer getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public UserDTO getAuthor() {
        return author;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public String getDescription() {
        return description;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public GroupDTO getGroup() {
        return group;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Values pass unchecked, and unset ones stay null. For example, new
     * Builder().friendlyName("Report").build() yields a task whose only non-null field is
     * friendlyName.
     */
    public static final class Builder {
        private Integer id;
        private String friendlyName;
        private UserDTO author;
        private Boolean completed;
        private Long dateCreated;
        private Long lastModified;
        private String description;
        private Long dueDate;
        private GroupDTO group;
        private String status;
        private String timeZone;
        private TaskCategoryDTO category;
        private Long categoryId;

        public Builder() {
        }

        public final Builder friendlyName(String val) {
            friendlyName = val;
            return this;
        }

        public final Builder description(String val) {
            description = val;
            return this;
        }

        public final Builder dueDate(Long val) {
            dueDate = val;
            return this;
        }

        public final Builder status(String val) {
            status = val;
            return this;
        }

        public final Builder timeZone(String val) {
            timeZone = val;
            return this;
        }

        public final TaskDTO build() {
            return new TaskDTO(this);
        }

        /**
         * Sets only the numeric category reference. The nested category object stays null in the
         * built task.
         */
        public final Builder categoryId(Long categoryId) {
            this.categoryId = categoryId;
            return this;
        }
    }
}
