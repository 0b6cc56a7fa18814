/* Stand-in for Realm's RealmObjectSchema: a class's object-link fields. */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final String className;
    private final Map<String, RealmObjectSchema> links = new HashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /**
     * Only records the link, unlike Realm, which adds a column and throws if the field already
     * exists.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        links.put(fieldName, objectSchema);
        return this;
    }
}
