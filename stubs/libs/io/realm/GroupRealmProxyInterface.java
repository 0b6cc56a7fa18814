/* Stand-in for the proxy interface that Realm's annotation processor generates for Group. */
package io.realm;

import com.dalvivel.android.model.Account;

public interface GroupRealmProxyInterface {
    Account realmGet$account();
    boolean realmGet$activityEnabled();
    boolean realmGet$chatEnabled();
    boolean realmGet$dashboardsEnabled();
    boolean realmGet$discussionsEnabled();
    boolean realmGet$eventsEnabled();
    boolean realmGet$filesEnabled();
    String realmGet$friendlyName();
    int realmGet$headerColor();
    int realmGet$id();
    String realmGet$logoUrl();
    boolean realmGet$notesEnabled();
    boolean realmGet$tasksEnabled();
    int realmGet$textColor();
    void realmSet$account(Account account);
    void realmSet$activityEnabled(boolean activityEnabled);
    void realmSet$chatEnabled(boolean chatEnabled);
    void realmSet$dashboardsEnabled(boolean dashboardsEnabled);
    void realmSet$discussionsEnabled(boolean discussionsEnabled);
    void realmSet$eventsEnabled(boolean eventsEnabled);
    void realmSet$filesEnabled(boolean filesEnabled);
    void realmSet$friendlyName(String friendlyName);
    void realmSet$headerColor(int headerColor);
    void realmSet$id(int id);
    void realmSet$logoUrl(String logoUrl);
    void realmSet$notesEnabled(boolean notesEnabled);
    void realmSet$tasksEnabled(boolean tasksEnabled);
    void realmSet$textColor(int textColor);
}
