/* Stand-in for the proxy interface that Realm's annotation processor generates for User. */
package io.realm;

public interface UserRealmProxyInterface {
    String realmGet$email();
    int realmGet$id();
    boolean realmGet$logo();
    String realmGet$name();
    void realmSet$email(String email);
    void realmSet$id(int id);
    void realmSet$logo(boolean logo);
    void realmSet$name(String name);
}
