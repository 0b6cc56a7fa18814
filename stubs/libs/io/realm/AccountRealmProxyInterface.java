/* Stand-in for the proxy interface that Realm's annotation processor generates for Account. */
package io.realm;

public interface AccountRealmProxyInterface {
    int realmGet$backgroundColor();
    String realmGet$friendlyName();
    int realmGet$id();
    String realmGet$logoUrl();
    int realmGet$textColor();
    void realmSet$backgroundColor(int backgroundColor);
    void realmSet$friendlyName(String friendlyName);
    void realmSet$id(int id);
    void realmSet$logoUrl(String logoUrl);
    void realmSet$textColor(int textColor);
}
