/* Stand-in for the proxy interface that Realm's annotation processor generates for ChatMessage. */
package io.realm;

public interface ChatMessageRealmProxyInterface {
    String realmGet$body();
    String realmGet$conversation();
    String realmGet$dateStr();
    String realmGet$deliveryId();
    String realmGet$id();
    String realmGet$sourceId();
    String realmGet$sourceName();
    String realmGet$timeStr();
    long realmGet$timestamp();
    boolean realmGet$update();
    void realmSet$body(String body);
    void realmSet$conversation(String conversation);
    void realmSet$dateStr(String dateStr);
    void realmSet$deliveryId(String deliveryId);
    void realmSet$id(String id);
    void realmSet$sourceId(String sourceId);
    void realmSet$sourceName(String sourceName);
    void realmSet$timeStr(String timeStr);
    void realmSet$timestamp(long timestamp);
    void realmSet$update(boolean update);
}
