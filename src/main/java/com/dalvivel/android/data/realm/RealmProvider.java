package com.dalvivel.android.data.realm;

import io.realm.n;
import io.realm.q;

public final class RealmProvider {

    private static q realmConfig;

    public static n getRealm() {
        if (realmConfig == null) {
            q.a_2 builder = new q.a_2();
            builder.a = 1L;
            builder.b = new FileGroupMigration();
            realmConfig = builder.a();
        }
        return n.b(realmConfig);
    }
}
