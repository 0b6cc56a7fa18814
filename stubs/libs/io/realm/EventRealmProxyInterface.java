/* Stand-in for the proxy interface that Realm's annotation processor generates for Event. */
package io.realm;

public interface EventRealmProxyInterface {
    boolean realmGet$allDay();
    int realmGet$attendees();
    Long realmGet$dateReminder();
    String realmGet$description();
    long realmGet$endDate();
    String realmGet$friendlyName();
    int realmGet$groupId();
    int realmGet$id();
    String realmGet$location();
    String realmGet$recurrenceRule();
    long realmGet$startDate();
    String realmGet$timeZoneId();
    void realmSet$allDay(boolean allDay);
    void realmSet$attendees(int attendees);
    void realmSet$dateReminder(Long dateReminder);
    void realmSet$description(String description);
    void realmSet$endDate(long endDate);
    void realmSet$friendlyName(String friendlyName);
    void realmSet$groupId(int groupId);
    void realmSet$id(int id);
    void realmSet$location(String location);
    void realmSet$recurrenceRule(String recurrenceRule);
    void realmSet$startDate(long startDate);
    void realmSet$timeZoneId(String timeZoneId);
}
