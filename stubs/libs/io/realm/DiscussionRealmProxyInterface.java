/* Stand-in for the proxy interface that Realm's annotation processor generates for Discussion. */
package io.realm;

import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.User;

public interface DiscussionRealmProxyInterface {
    User realmGet$author();
    long realmGet$dateCreated();
    String realmGet$description();
    String realmGet$friendlyName();
    Group realmGet$group();
    int realmGet$id();
    long realmGet$lastModified();
    User realmGet$lastReplier();
    String realmGet$repliesCountStr();
    void realmSet$author(User author);
    void realmSet$dateCreated(long dateCreated);
    void realmSet$description(String description);
    void realmSet$friendlyName(String friendlyName);
    void realmSet$group(Group group);
    void realmSet$id(int id);
    void realmSet$lastModified(long lastModified);
    void realmSet$lastReplier(User lastReplier);
    void realmSet$repliesCountStr(String repliesCountStr);
}
