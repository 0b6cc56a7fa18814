/*
 * Holds one reply in a discussion as a Realm model object: id, text, creation time, the id of its
 * discussion and its author, all accessed through realmGet$ and realmSet$. It is built empty for
 * Realm and the parcel reader, or from an API DTO.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.DiscussionReplyDTO;

import io.realm.DiscussionReplyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class DiscussionReply extends RealmObject implements DiscussionReplyRealmProxyInterface {

    int id;
    String reply;
    long dateCreated;
    /**
     * Holds the id of the DTO's discussion, linking the reply back to its thread.
     */
    int discussionId;

    User author;

    public DiscussionReply() {
        // a Realm proxy subclass sets up its object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Keeps only the discussion's id, not the discussion itself, so dto.getDiscussion() has to be
     * non-null; the author is wrapped in a new User.
     */
    public DiscussionReply(DiscussionReplyDTO dto) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(dto.getId());
        realmSet$reply(dto.getReply());
        realmSet$dateCreated(dto.getDateCreated());
        realmSet$author(new User(dto.getAuthor()));
        realmSet$discussionId(dto.getDiscussion().getId());
    }

    public String getReply() {
        return realmGet$reply();
    }

    public long getDateCreated() {
        return realmGet$dateCreated();
    }

    public User getAuthor() {
        return realmGet$author();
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
    public int realmGet$discussionId() {
        return discussionId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$reply() {
        return reply;
    }

    public void realmSet$author(User author) {
        this.author = author;
    }

    public void realmSet$dateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void realmSet$discussionId(int discussionId) {
        this.discussionId = discussionId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$reply(String reply) {
        this.reply = reply;
    }
}
