/* Stand-in for the proxy interface that Realm's annotation processor generates for Comment. */
package io.realm;

import com.dalvivel.android.model.User;

public interface CommentRealmProxyInterface {
    int realmGet$id();
    String realmGet$comment();
    User realmGet$user();
    long realmGet$dateCreated();
    void realmSet$id(int id);
    void realmSet$comment(String comment);
    void realmSet$user(User user);
    void realmSet$dateCreated(long dateCreated);
}
