/* Stand-in for the proxy interface that Realm's annotation processor generates for Chat. */
package io.realm;

public interface ChatRealmProxyInterface {
    boolean realmGet$changeable();
    long realmGet$dateCreated();
    String realmGet$id();
    String realmGet$name();
}
