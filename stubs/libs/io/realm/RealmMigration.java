/* Stand-in for Realm's RealmMigration; an in-memory store starts at its configured version. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
