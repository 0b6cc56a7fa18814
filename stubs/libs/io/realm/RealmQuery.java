/* Stand-in for Realm's RealmQuery: filters the rows of one class in the in-memory store. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmQuery(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        List<E> matching = new ArrayList<>();
        for (E row : rows) {
            Object field = Realm.fieldValue(row, fieldName);
            if (field == null ? value == null : value != null && ((Number) field).longValue() == value.longValue()) {
                matching.add(row);
            }
        }
        return new RealmQuery<>(realm, matching);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns a fixed snapshot of the rows, unlike Realm, whose results update as the store
     * changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, rows);
    }
}
