/*
 * Holds one note as a Realm object: its id, creation time, display name, HTML for viewing, text
 * for editing, the owning group and account ids, and a dashboard flag. It can be filled from a
 * NoteDTO, from its Builder, or left empty through the no-argument constructor that Realm needs.
 * Every public getter and setter goes through the realmGet$ and realmSet$ accessors rather than
 * the fields, so an override of those accessors is what callers see. Note$$Parcelable reads and
 * writes through the same accessors.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.NoteDTO;

import io.realm.RealmObject;
import io.realm.NoteRealmProxyInterface;

public class Note extends RealmObject implements NoteRealmProxyInterface {
    int id;

    long dateCreated;
    String friendlyName;
    String viewContent;
    String editContent;

    int groupId;
    int accountId;

    boolean dashboard;

    public Note() {
    }

    /**
     * Requires the DTO's group and that group's account to be non-null, since both are
     * dereferenced to copy their ids.
     */
    public Note(NoteDTO noteDTO) {
        realmSet$id(noteDTO.getId());
        realmSet$friendlyName(noteDTO.getFriendlyName());
        realmSet$dateCreated(noteDTO.getDateCreated());
        // A style block is prepended so inline images scale to the view width
        realmSet$viewContent(noteDTO.getViewContent() == null ? null
                : "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + noteDTO.getViewContent());
        realmSet$editContent(noteDTO.getEditContent());
        realmSet$groupId(noteDTO.getGroup().getId());
        realmSet$accountId(noteDTO.getGroup().getAccount().getId());
        // A null dashboard value from the DTO is stored as false. The Boolean is unboxed only
        // after the null check has passed.
        realmSet$dashboard(noteDTO.isDashboard() == null ? false : noteDTO.isDashboard());
    }

    /**
     * Fields that the Builder has no setter for keep their defaults, so a built Note has
     * dateCreated, groupId and accountId of 0 and dashboard false.
     */
    private Note(Builder builder) {
        setId(builder.id);
        realmSet$friendlyName(builder.friendlyName);
        realmSet$dateCreated(builder.dateCreated);
        realmSet$viewContent(builder.viewContent);
        realmSet$editContent(builder.editContent);
        realmSet$groupId(builder.groupId);
        realmSet$accountId(builder.accountId);
        realmSet$dashboard(builder.dashboard);
    }

    public int getAccountId() {
        return realmGet$accountId();
    }

    public int getGroupId() {
        return realmGet$groupId();
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getFriendlyName() {
        return realmGet$friendlyName();
    }

    public long getDateCreated() {
        return realmGet$dateCreated();
    }

    public String getViewContent() {
        return realmGet$viewContent();
    }

    public String getEditContent() {
        return realmGet$editContent();
    }

    public boolean isDashboard() {
        return realmGet$dashboard();
    }

    /**
     * These accessors are the only code that reads or writes the fields directly; the public
     * getters above delegate here.
     */
    @Override
    public int realmGet$accountId() {
        return accountId;
    }

    @Override
    public boolean realmGet$dashboard() {
        return dashboard;
    }

    @Override
    public long realmGet$dateCreated() {
        return dateCreated;
    }

    @Override
    public String realmGet$editContent() {
        return editContent;
    }

    @Override
    public String realmGet$friendlyName() {
        return friendlyName;
    }

    @Override
    public int realmGet$groupId() {
        return groupId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$viewContent() {
        return viewContent;
    }

    public void realmSet$accountId(int accountId) {
        this.accountId = accountId;
    }

    public void realmSet$dashboard(boolean dashboard) {
        this.dashboard = dashboard;
    }

    public void realmSet$dateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void realmSet$editContent(String editContent) {
        this.editContent = editContent;
    }

    public void realmSet$friendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void realmSet$groupId(int groupId) {
        this.groupId = groupId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$viewContent(String viewContent) {
        this.viewContent = viewContent;
    }

    /**
     * Only id, friendlyName, viewContent and editContent can be set. Each setter returns the same
     * Builder, so calls can be chained before build.
     */
    public static final class Builder {
        private int id;
        private String friendlyName;
        private long dateCreated;
        private String viewContent;
        private String editContent;
        private int groupId;
        private int accountId;
        private boolean dashboard;

        public final Builder id(int val) {
            id = val;
            return this;
        }

        public final Builder friendlyName(String val) {
            friendlyName = val;
            return this;
        }

        public final Builder viewContent(String val) {
            viewContent = val;
            return this;
        }

        public final Builder editContent(String val) {
            editContent = val;
            return this;
        }

        /**
         * Each call makes a new Note from the Builder's current values, so one Builder can produce
         * several notes.
         */
        public final Note build() {
            return new Note(this);
        }
    }
}
