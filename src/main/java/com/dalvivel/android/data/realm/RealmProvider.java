/*
 * Opens Realm instances from one lazily built configuration at schema version 1 with
 * FileGroupMigration, so a version-0 database is upgraded on first open.
 */
package com.dalvivel.android.data.realm;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public final class RealmProvider {

    private static RealmConfiguration realmConfig;

    public static Realm getRealm() {
        if (realmConfig == null) {
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.schemaVersion(1L);
            builder.migration(new FileGroupMigration());
            realmConfig = builder.build();
        }
        // Each returned Realm instance is reference-counted, and the caller must close it.
        return Realm.getInstance(realmConfig);
    }
}
