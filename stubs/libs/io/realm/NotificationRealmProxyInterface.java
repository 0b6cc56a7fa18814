/* Stand-in for the proxy interface that Realm's annotation processor generates for Notification. */
package io.realm;

public interface NotificationRealmProxyInterface {
    String realmGet$accountName();
    String realmGet$componentName();
    long realmGet$dateCreated();
    String realmGet$displayName();
    String realmGet$groupName();
    int realmGet$id();
    boolean realmGet$read();
    String realmGet$sourceName();
    String realmGet$sourceUserAvatar();
    String realmGet$type();
    String realmGet$url();
    void realmSet$accountName(String accountName);
    void realmSet$componentName(String componentName);
    void realmSet$dateCreated(long dateCreated);
    void realmSet$displayName(String displayName);
    void realmSet$groupName(String groupName);
    void realmSet$id(int id);
    void realmSet$read(boolean read);
    void realmSet$sourceName(String sourceName);
    void realmSet$sourceUserAvatar(String sourceUserAvatar);
    void realmSet$type(String type);
    void realmSet$url(String url);
}
