package com.dalvivel.android.data.realm;

import io.realm.b_2;
import io.realm.s;
import io.realm.z;

public final class FileGroupMigration implements s {

    @Override
    public final void a(final b_2 realm, long oldVersion) {
        z schema = realm.g;

        if (oldVersion == 0)
            schema.a("File")
                    .a("group", schema.a("Group"));
    }
}
