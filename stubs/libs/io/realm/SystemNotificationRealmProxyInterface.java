/* Stand-in for the proxy interface that Realm's annotation processor generates for SystemNotification. */
package io.realm;

public interface SystemNotificationRealmProxyInterface {
    int realmGet$id();
    String realmGet$text();
    void realmSet$id(int id);
    void realmSet$text(String text);
}
