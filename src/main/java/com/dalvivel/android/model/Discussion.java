/*
 * Holds one discussion thread as a Realm model object: its id, title, timestamps, description, the
 * reply count as text, the author, the last replier, the group and a reply list kept in memory.
 * Instances come from an API DTO, from the Builder, or from the no-argument constructor that Realm
 * and the parcel reader use. The stored fields are read and written through the realmGet$ and
 * realmSet$ accessors, while the reply list is a plain field read and set directly.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.DiscussionDTO;

import io.realm.DiscussionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.util.Collections;
import java.util.List;

public class Discussion extends RealmObject implements DiscussionRealmProxyInterface {

    int id;
    String friendlyName;
    long dateCreated;
    long lastModified;
    String description;

    String repliesCountStr;
    User lastReplier;
    /**
     * Neither the DTO constructor nor the Builder constructor sets this list.
     */
    List<DiscussionReply> replies;

    User author;
    Group group;

    /**
     * Copies the Builder values through the realmSet$ accessors; the Builder exposes setters for
     * id, friendlyName and description, so any other value arrives as 0 or null.
     */
    private Discussion(Builder builder) {
        realmSet$id(builder.id);
        realmSet$friendlyName(builder.friendlyName);
        realmSet$dateCreated(builder.dateCreated);
        realmSet$lastModified(builder.lastModified);
        realmSet$description(builder.description);
        realmSet$repliesCountStr(builder.repliesCountStr);
        realmSet$lastReplier(builder.lastReplier);
        realmSet$author(builder.author);
        realmSet$group(builder.group);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Discussion() {
        // a Realm proxy subclass sets up its object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Maps an API DTO into the model, injecting the proxy context before any realmSet$ call.
     */
    public Discussion(DiscussionDTO dto) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(dto.getId());
        realmSet$friendlyName(dto.getFriendlyName());
        realmSet$dateCreated(dto.getDateCreated());
        realmSet$lastModified(dto.getLastModified());
        realmSet$description(dto.getDescription());
        // The stored count is the DTO reply count, held as text; a DTO reporting 4
        // replies yields "4".
        realmSet$repliesCountStr(String.valueOf(dto.getReplies()));

        // With no last replier in the DTO, this field stays null.
        if (dto.getLastReplier() != null)
            realmSet$lastReplier(new User(dto.getLastReplier()));

        // Unlike the last replier, author and group are wrapped in new User and Group objects
        // whatever the DTO holds.
        realmSet$author(new User(dto.getAuthor()));
        realmSet$group(new Group(dto.getGroup()));
    }

    public Group getGroup() {
        return realmGet$group();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getFriendlyName() {
        return realmGet$friendlyName();
    }

    public long getDateCreated() {
        return realmGet$dateCreated();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getRepliesCountStr() {
        return realmGet$repliesCountStr();
    }

    public User getLastReplier() {
        return realmGet$lastReplier();
    }

    public User getAuthor() {
        return realmGet$author();
    }

    /**
     * Never returns null: a missing list becomes Collections.emptyList(), which is immutable, so a
     * caller that wants to add replies must first call setReplies with its own list.
     */
    public List<DiscussionReply> getReplies() {
        if (replies != null)
            return replies;
        return Collections.emptyList();
    }

    public void setReplies(List<DiscussionReply> replies) {
        this.replies = replies;
    }

    @Override
    public User realmGet$author() {
        return author;
    }

    @Override
    public long realmGet$dateCreated() {
        return dateCreated;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$friendlyName() {
        return friendlyName;
    }

    @Override
    public Group realmGet$group() {
        return group;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public User realmGet$lastReplier() {
        return lastReplier;
    }

    @Override
    public String realmGet$repliesCountStr() {
        return repliesCountStr;
    }

    public void realmSet$author(User author) {
        this.author = author;
    }

    public void realmSet$dateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$friendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void realmSet$group(Group group) {
        this.group = group;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void realmSet$lastReplier(User lastReplier) {
        this.lastReplier = lastReplier;
    }

    public void realmSet$repliesCountStr(String repliesCountStr) {
        this.repliesCountStr = repliesCountStr;
    }

    /**
     * Fluent builder: each setter stores one value and returns the same Builder, and build hands
     * it to the private constructor; values never given stay at 0 or null.
     */
    public static final class Builder {
        private int id;
        private String friendlyName;
        private long dateCreated;
        private long lastModified;
        private String description;
        private String repliesCountStr;
        private User lastReplier;
        private User author;
        private Group group;

        public Builder() {
        }

        public final Builder id(int val) {
            id = val;
            return this;
        }

        public final Builder friendlyName(String val) {
            friendlyName = val;
            return this;

        }

        public final Builder description(String val) {
            description = val;
            return this;
        }

        public final Discussion build() {
            return new Discussion(this);
        }
    }
}
