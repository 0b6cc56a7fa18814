/* Stand-in for the proxy interface that Realm's annotation processor generates for Note. */
package io.realm;

public interface NoteRealmProxyInterface {
    int realmGet$accountId();
    boolean realmGet$dashboard();
    long realmGet$dateCreated();
    String realmGet$editContent();
    String realmGet$friendlyName();
    int realmGet$groupId();
    int realmGet$id();
    String realmGet$viewContent();
    void realmSet$accountId(int accountId);
    void realmSet$dashboard(boolean dashboard);
    void realmSet$dateCreated(long dateCreated);
    void realmSet$editContent(String editContent);
    void realmSet$friendlyName(String friendlyName);
    void realmSet$groupId(int groupId);
    void realmSet$id(int id);
    void realmSet$viewContent(String viewContent);
}
