/* Stand-in for the proxy interface that Realm's annotation processor generates for DiscussionReply. */
package io.realm;

import com.dalvivel.android.model.User;

public interface DiscussionReplyRealmProxyInterface {
    User realmGet$author();
    long realmGet$dateCreated();
    int realmGet$discussionId();
    int realmGet$id();
    String realmGet$reply();
    void realmSet$author(User author);
    void realmSet$dateCreated(long dateCreated);
    void realmSet$discussionId(int discussionId);
    void realmSet$id(int id);
    void realmSet$reply(String reply);
}
