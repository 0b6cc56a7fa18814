/*
 * Holds a group as a Realm object: its id, display name, logo URL, owning Account, header and text
 * colors, one flag per enabled feature and an optional map of custom names. The GroupDTO
 * constructor derives the logo, colors and flags from the DTO's branding and components. It falls
 * back to the Account's colors when branding gives none or one that cannot be parsed. Getters read
 * through the realmGet$ accessors of GroupRealmProxyInterface, and Group$$Parcelable fills new
 * instances through the matching realmSet$ setters. Equality combines id, name and logo URL, while
 * the hash uses the id alone.
 */
package com.dalvivel.android.model;

import android.graphics.Color;

import com.dalvivel.android.data.api.dto.GroupDTO;
import com.dalvivel.android.util.AppPreferences;

import io.realm.GroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class Group extends RealmObject implements GroupRealmProxyInterface {

    int id;
    String friendlyName;
    String logoUrl;
    Account account;
    int headerColor;
    int textColor;


    /**
     * Feature flags are true only when the matching component name appeared in the DTO, and false
     * otherwise.
     */
    boolean activityEnabled;
    boolean filesEnabled;
    boolean notesEnabled;
    boolean discussionsEnabled;
    boolean eventsEnabled;
    boolean tasksEnabled;
    boolean chatEnabled;
    boolean dashboardsEnabled;

    //name mapping
    @Setter @Getter
    Map<String, String> customNames;


    /**
     * Copies every builder field except customNames. The Builder only sets id and account, so the
     * name, logo, both colors and all flags come out as null, zero or false.
     */
    private Group(Builder builder) {
        id = builder.id;
        friendlyName = builder.friendlyName;
        logoUrl = builder.logoUrl;
        account = builder.account;
        headerColor = builder.headerColor;
        textColor = builder.textColor;


        activityEnabled = builder.activityEnabled;
        filesEnabled = builder.filesEnabled;
        notesEnabled = builder.notesEnabled;
        discussionsEnabled = builder.discussionsEnabled;
        eventsEnabled = builder.eventsEnabled;
        tasksEnabled = builder.tasksEnabled;
        chatEnabled = builder.chatEnabled;
        dashboardsEnabled = builder.dashboardsEnabled;
        // Realm proxies finish their own setup here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Requires groupDTO with non-null branding and account, which are used without checks.
     */
    public Group(GroupDTO groupDTO) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.id = groupDTO.getId();
        this.friendlyName = groupDTO.getFriendlyName();

        // The logo URL is set only when branding reports a logo; AppPreferences.getMediaUrl builds
        // it from the group's hash, and otherwise logoUrl stays null.
        if (groupDTO.getBranding().isLogo()) {
            this.logoUrl = AppPreferences.getMediaUrl(String.format("https://assets.example/customise/%s/@homeLogo", groupDTO.getHash()), "customise/" + groupDTO.getHash() + "/@homeLogo");
        }

        // The Account is built before the colors because both color fallbacks below read its
        // background and text colors.
        this.account = new Account(groupDTO.getAccount());

        // Each color uses the branding string when present and the account color when that string
        // is null. If Color.parseColor throws either caught exception, both colors are reset to
        // the account values, even one that already parsed. For example, header "#FF0000" with an
        // unparsable text color ends with the account background as the header color.
        try {
            this.headerColor = groupDTO.getBranding().getHeaderColor() != null
                    ? Color.parseColor(groupDTO.getBranding().getHeaderColor())
                    : this.account.getBackgroundColor();

            this.textColor = groupDTO.getBranding().getTextColor() != null
                    ? Color.parseColor(groupDTO.getBranding().getTextColor())
                    : this.account.getTextColor();
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            this.headerColor = this.account.getBackgroundColor();
            this.textColor = this.account.getTextColor();
        }

        // A null component list leaves every flag false. Otherwise each flag checks for one
        // component name, and "pages" is the name that sets notesEnabled.
        if (groupDTO.getComponents() != null) {
            this.activityEnabled = groupDTO.getComponents().contains("activity");
            this.filesEnabled = groupDTO.getComponents().contains("files");
            this.notesEnabled = groupDTO.getComponents().contains("pages");
            this.discussionsEnabled = groupDTO.getComponents().contains("discussions");
            this.eventsEnabled = groupDTO.getComponents().contains("events");
            this.tasksEnabled = groupDTO.getComponents().contains("tasks");
            this.chatEnabled = groupDTO.getComponents().contains("chat");
            this.dashboardsEnabled = groupDTO.getComponents().contains("dashboards");
        }
    }

    public Group() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters go through realmGet$ so that a subclass overriding those accessors, such as a Realm
     * proxy, provides the value.
     */
    public boolean isActivityEnabled() {
        return realmGet$activityEnabled();
    }

    public boolean isFilesEnabled() {
        return realmGet$filesEnabled();
    }

    public boolean isNotesEnabled() {
        return realmGet$notesEnabled();
    }

    public boolean isDiscussionsEnabled() {
        return realmGet$discussionsEnabled();
    }

    public boolean isEventsEnabled() {
        return realmGet$eventsEnabled();
    }

    public boolean isTasksEnabled() {
        return realmGet$tasksEnabled();
    }

    public boolean isChatEnabled() {
        return realmGet$chatEnabled();
    }

    public boolean isDashboardsEnabled() {
        return realmGet$dashboardsEnabled();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getFriendlyName() {
        return realmGet$friendlyName();
    }

    public String getLogoUrl() {
        return realmGet$logoUrl();
    }

    public Account getAccount() {
        return realmGet$account();
    }

    public int getHeaderColor() {
        return realmGet$headerColor();
    }

    public int getTextColor() {
        return realmGet$textColor();
    }

    /**
     * Two groups are equal when class, id, friendly name and logo URL match. Logo URLs compare
     * null-safely, but this group's friendly name must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        if (realmGet$id() != group.realmGet$id()) return false;
        if (!realmGet$friendlyName().equals(group.realmGet$friendlyName())) return false;
        if (realmGet$logoUrl() != null) {
            return realmGet$logoUrl().equals(group.realmGet$logoUrl());
        } else return group.realmGet$logoUrl() == null;

    }

    /**
     * Hashing on id alone stays consistent with equals, because equal groups always share an id.
     */
    @Override
    public int hashCode() {
        return realmGet$id();
    }

    @Override
    public Account realmGet$account() {
        return account;
    }

    @Override
    public boolean realmGet$activityEnabled() {
        return activityEnabled;
    }

    @Override
    public boolean realmGet$chatEnabled() {
        return chatEnabled;
    }

    @Override
    public boolean realmGet$dashboardsEnabled() {
        return dashboardsEnabled;
    }

    @Override
    public boolean realmGet$discussionsEnabled() {
        return discussionsEnabled;
    }

    @Override
    public boolean realmGet$eventsEnabled() {
        return eventsEnabled;
    }

    @Override
    public boolean realmGet$filesEnabled() {
        return filesEnabled;
    }

    @Override
    public String realmGet$friendlyName() {
        return friendlyName;
    }

    @Override
    public int realmGet$headerColor() {
        return headerColor;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$logoUrl() {
        return logoUrl;
    }

    @Override
    public boolean realmGet$notesEnabled() {
        return notesEnabled;
    }

    @Override
    public boolean realmGet$tasksEnabled() {
        return tasksEnabled;
    }

    @Override
    public int realmGet$textColor() {
        return textColor;
    }

    /**
     * Setters assign the plain field; Group$$Parcelable.read uses them to rebuild a group in the
     * parcel's order.
     */
    public void realmSet$account(Account account) {
        this.account = account;
    }

    public void realmSet$activityEnabled(boolean activityEnabled) {
        this.activityEnabled = activityEnabled;
    }

    public void realmSet$chatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void realmSet$dashboardsEnabled(boolean dashboardsEnabled) {
        this.dashboardsEnabled = dashboardsEnabled;
    }

    public void realmSet$discussionsEnabled(boolean discussionsEnabled) {
        this.discussionsEnabled = discussionsEnabled;
    }

    public void realmSet$eventsEnabled(boolean eventsEnabled) {
        this.eventsEnabled = eventsEnabled;
    }

    public void realmSet$filesEnabled(boolean filesEnabled) {
        this.filesEnabled = filesEnabled;
    }

    public void realmSet$friendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void realmSet$headerColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$logoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void realmSet$notesEnabled(boolean notesEnabled) {
        this.notesEnabled = notesEnabled;
    }

    public void realmSet$tasksEnabled(boolean tasksEnabled) {
        this.tasksEnabled = tasksEnabled;
    }

    public void realmSet$textColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Fluent builder exposing only id and account; build() passes it to the private constructor,
     * so the remaining fields keep Java defaults.
     */
    public static final class Builder {
        private int id;
        private String friendlyName;
        private String logoUrl;
        private Account account;
        private int headerColor;
        private int textColor;
        private boolean activityEnabled;
        private boolean filesEnabled;
        private boolean notesEnabled;
        private boolean discussionsEnabled;
        private boolean eventsEnabled;
        private boolean tasksEnabled;
        private boolean chatEnabled;
        private boolean dashboardsEnabled;

        public final Builder id(int val) {
            id = val;
            return this;
        }

        public final Builder account(Account account) {
            this.account = account;
            return this;
        }

        public final Group build() {
            return new Group(this);
        }
    }
}
