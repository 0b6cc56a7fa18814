/* Stand-in for the proxy interface that Realm's annotation processor generates for File. */
package io.realm;

import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.User;

public interface FileRealmProxyInterface {
    int realmGet$accountId();
    String realmGet$contentType();
    String realmGet$friendlyName();
    String realmGet$glink();
    Group realmGet$group();
    int realmGet$groupId();
    int realmGet$id();
    long realmGet$lastModified();
    long realmGet$size();
    User realmGet$uploader();
    int realmGet$versions();
    void realmSet$accountId(int accountId);
    void realmSet$contentType(String contentType);
    void realmSet$friendlyName(String friendlyName);
    void realmSet$glink(String glink);
    void realmSet$group(Group group);
    void realmSet$groupId(int groupId);
    void realmSet$id(int id);
    void realmSet$lastModified(long lastModified);
    void realmSet$size(long size);
    void realmSet$uploader(User uploader);
    void realmSet$versions(int versions);
}
