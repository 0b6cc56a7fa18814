/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which needs Android native libraries
 * and a Gradle bytecode transformer: an in-memory object store keyed by class and primary key
 * "id", with only the members that the app calls.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<RealmConfiguration, Map<Class<?>, Map<Object, Object>>> STORES = new HashMap<>();

    private final Map<Class<?>, Map<Object, Object>> store;

    private Realm(Map<Class<?>, Map<Object, Object>> store) {
        this.store = store;
    }

    /**
     * Does nothing, unlike Realm, which loads its native library and keeps the context.
     */
    public static void init(Context context) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<Class<?>, Map<Object, Object>> store = STORES.get(configuration);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(configuration, store);
        }
        return new Realm(store);
    }

    /**
     * No rollback here: if the transaction throws, changes made so far stay, unlike Realm, which
     * cancels the transaction.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /**
     * Stores and returns the passed object itself, unlike Realm, which returns a managed copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            Map<Object, Object> table = store.get(object.getClass());
            if (table == null) {
                table = new LinkedHashMap<>();
                store.put(object.getClass(), table);
            }
            table.put(fieldValue(object, "id"), object);
        }
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            Map<Object, Object> table = store.get(clazz);
            List<E> rows = new ArrayList<>();
            if (table != null) {
                for (Object row : table.values()) {
                    rows.add(clazz.cast(row));
                }
            }
            return new RealmQuery<>(this, rows);
        }
    }

    void delete(Object object) {
        synchronized (store) {
            Map<Object, Object> table = store.get(object.getClass());
            if (table != null) {
                table.remove(fieldValue(object, "id"));
            }
        }
    }

    public void close() {
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass());
    }
}
