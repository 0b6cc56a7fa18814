/* Stand-in for the proxy interface that Realm's annotation processor generates for NotificationChatMessage. */
package io.realm;

public interface NotificationChatMessageRealmProxyInterface {
    String realmGet$id();
    String realmGet$message();
    String realmGet$sourceName();
    long realmGet$timestamp();
    void realmSet$id(String id);
    void realmSet$message(String message);
    void realmSet$sourceName(String sourceName);
    void realmSet$timestamp(long timestamp);
}
