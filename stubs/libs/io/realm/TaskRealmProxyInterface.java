/* Stand-in for the proxy interface that Realm's annotation processor generates for Task. */
package io.realm;

import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.TaskCategory;
import com.dalvivel.android.model.User;

public interface TaskRealmProxyInterface {
    User realmGet$author();
    TaskCategory realmGet$category();
    boolean realmGet$completed();
    long realmGet$dateCreated();
    String realmGet$description();
    long realmGet$dueDate();
    String realmGet$friendlyName();
    Group realmGet$group();
    int realmGet$id();
    long realmGet$lastModified();
    String realmGet$status();
    int realmGet$statusCode();
    String realmGet$timeZoneId();
    void realmSet$author(User author);
    void realmSet$category(TaskCategory category);
    void realmSet$completed(boolean completed);
    void realmSet$dateCreated(long dateCreated);
    void realmSet$description(String description);
    void realmSet$dueDate(long dueDate);
    void realmSet$friendlyName(String friendlyName);
    void realmSet$group(Group group);
    void realmSet$id(int id);
    void realmSet$lastModified(long lastModified);
    void realmSet$status(String status);
    void realmSet$statusCode(int statusCode);
    void realmSet$timeZoneId(String timeZoneId);
}
