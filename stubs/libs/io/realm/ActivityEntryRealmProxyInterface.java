/* Stand-in for the proxy interface that Realm's annotation processor generates for ActivityEntry. */
package io.realm;

import com.dalvivel.android.model.User;

public interface ActivityEntryRealmProxyInterface {
    String realmGet$accountName();
    String realmGet$componentName();
    boolean realmGet$containsAttachments();
    String realmGet$groupName();
    String realmGet$id();
    long realmGet$lastModified();
    String realmGet$message();
    String realmGet$messageCode();
    String realmGet$reservedName();
    String realmGet$targetUserName();
    User realmGet$user();
    String realmGet$userName();
    void realmSet$accountName(String accountName);
    void realmSet$componentName(String componentName);
    void realmSet$containsAttachments(boolean containsAttachments);
    void realmSet$groupName(String groupName);
    void realmSet$id(String id);
    void realmSet$lastModified(long lastModified);
    void realmSet$message(String message);
    void realmSet$messageCode(String messageCode);
    void realmSet$reservedName(String reservedName);
    void realmSet$targetUserName(String targetUserName);
    void realmSet$user(User user);
    void realmSet$userName(String userName);
}
