/*
 * A comment stored in Realm, with its author and a tree of replies, built recursively from a
 * CommentDTO. id, comment, user and dateCreated go through realmSet$/realmGet$ so a
 * RealmObjectProxy subclass can intercept them. replies is assigned directly and has no such
 * accessor pair.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.CommentDTO;

import io.realm.CommentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Comment extends RealmObject implements CommentRealmProxyInterface
{

    int             id;
    String          comment;
    User            user;
    long            dateCreated;
    List<Comment>   replies;

    @Override
    public int realmGet$id()
    {
        return this.id;
    }

    @Override
    public String realmGet$comment()
    {
        return this.comment;
    }

    @Override
    public User realmGet$user()
    {
        return this.user;
    }

    @Override
    public long realmGet$dateCreated()
    {
        return this.dateCreated;
    }

    public void realmSet$id(int id)
    {
        this.id = id;
    }

    public void realmSet$comment(String comment)
    {
        this.comment = comment;
    }

    public void realmSet$user(User user)
    {
        this.user = user;
    }

    public void realmSet$dateCreated(long dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    /**
     * Leaves replies null, whereas the DTO constructor always sets it to a list.
     */
    public Comment()
    {
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public Comment(CommentDTO dto)
    {
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
        realmSet$id(dto.getId());
        realmSet$comment(dto.getComment());
        realmSet$user(new User(dto.getUser()));
        realmSet$dateCreated(dto.getDateCreated());
        // A null or empty replies array yields Collections.emptyList(), which is immutable and
        // cannot be added to. Otherwise each reply is converted by this same constructor, so
        // recursion goes as deep as the replies nest. Example: two replies, one with a reply of
        // its own, build three Comment objects below this one.
        if (dto.getReplies() != null && dto.getReplies().length > 0) {
            replies = new ArrayList<>(dto.getReplies().length);
            for (CommentDTO reply : dto.getReplies()) {
                replies.add(new Comment(reply));
            }
        } else {
            replies = Collections.emptyList();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getComment() {
        return realmGet$comment();
    }

    public User getUser() {
        return realmGet$user();
    }

    public long getDateCreated() {
        return realmGet$dateCreated();
    }

    public List<Comment> getReplies() {
        return replies;
    }
}
