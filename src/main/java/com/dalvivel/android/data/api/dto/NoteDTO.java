/*
 * Holds a note in three content forms, viewContent, editContent and content, plus its name,
 * creation time, group and two flags. Parsed notes are read through the getters. The Builder
 * creates a note with only name, editContent and content set. setViewContent and setEditContent
 * let callers replace content on an existing instance. The Boolean flags are read through getters
 * that treat null as false.
 */
package com.dalvivel.android.data.api.dto;

public class NoteDTO {
    private int id;
    private String friendlyName;
    private long dateCreated;
    private String viewContent;
    private String editContent;
    private String content;
    /**
     * Boxed, so the object can tell absence from false, although both getters hide that
     * difference.
     */
    private Boolean dashboard;
    private Boolean template;
    private GroupDTO group;

    public NoteDTO() {
    }

    private NoteDTO(Builder builder) {
        id = builder.id;
        friendlyName = builder.friendlyName;
        dateCreated = builder.dateCreated;
        viewContent = builder.viewContent;
        editContent = builder.editContent;
        content = builder.content;
        dashboard = builder.dashboard;
        template = builder.template;
        group = builder.group;
    }

    /**
     * Returns false for a null template, so callers never unbox null.
     */
    public boolean isTemplate() {
        return (template != null) ? template : false;
    }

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

    public void setViewContent(String viewContent) {
        this.viewContent = viewContent;
    }

    public String getViewContent() {
        return viewContent;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    /**
     * Returns a Boolean but never null: an absent flag yields false.
     */
    public Boolean isDashboard() {
        return dashboard != null ? dashboard : false;
    }

    /**
     * id and dateCreated are primitives with no setters, so a built note has 0 for both.
     * viewContent, dashboard, template and group stay null.
     */
    public static final class Builder {
        private int id;
        private String friendlyName;
        private long dateCreated;
        private String viewContent;
        private String editContent;
        private String content;
        private Boolean dashboard;
        private Boolean template;
        private GroupDTO group;

        public Builder() {
        }

        public final Builder friendlyName(String val) {
            friendlyName = val;
            return this;
        }

        public final Builder editContent(String val) {
            editContent = val;
            return this;
        }

        public final Builder content(String val) {
            content = val;
            return this;
        }

        public final NoteDTO build() {
            return new NoteDTO(this);
        }
    }
}
