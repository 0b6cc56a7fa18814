/* Stand-in for the proxy interface that Realm's annotation processor generates for TaskCategory. */
package io.realm;

public interface TaskCategoryRealmProxyInterface {
    int realmGet$colorIndex();
    Long realmGet$id();
    String realmGet$name();
    void realmSet$colorIndex(int colorIndex);
    void realmSet$id(Long id);
    void realmSet$name(String name);
}
