/*
 * Adds a "group" link field from the File class to the Group class when the stored schema is at
 * version 0; any other starting version passes through unchanged.
 */
package com.dalvivel.android.data.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public final class FileGroupMigration implements RealmMigration {

    @Override
    public final void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0)
            schema.get("File")
                    .addRealmObjectField("group", schema.get("Group"));
    }
}
