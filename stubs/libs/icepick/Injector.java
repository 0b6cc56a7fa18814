/*
 * Stand-in for Icepick's runtime (frankiesardo:icepick): the base of the generated
 * <Class>$$Icepick injectors and the Helper they read and write the Bundle with.
 */
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class Injector {

    /**
     * Base of a generated injector. The committed injectors all extend this class directly and end
     * with super.restore / super.save, so these defaults hand the call on to the injector of the
     * nearest superclass (of the class this injector belongs to) that has one.
     */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
            Object<T> parent = parent();
            if (parent != null) parent.restore(target, state);
        }

        public void save(T target, Bundle state) {
            Object<T> parent = parent();
            if (parent != null) parent.save(target, state);
        }

        @SuppressWarnings("unchecked")
        private Object<T> parent() {
            String name = getClass().getName();
            if (!name.endsWith(Icepick.SUFFIX)) return null;
            try {
                Class<?> owner = Class.forName(name.substring(0, name.length() - Icepick.SUFFIX.length()),
                        false, getClass().getClassLoader());
                return (Object<T>) Icepick.injectorFor(owner.getSuperclass());
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    /** Reads and writes the Bundle under the key prefix + field name. */
    public static class Helper {
        private final String prefix;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(prefix + key, value);
        }

        /** Null when nothing (or null) was saved under the key. */
        public Integer getBoxedInt(Bundle state, String key) {
            return state.containsKey(prefix + key) ? state.getInt(prefix + key) : null;
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            if (value != null) state.putInt(prefix + key, value);
        }

        public long getLong(Bundle state, String key) {
            return state.getLong(prefix + key);
        }

        public void putLong(Bundle state, String key, long value) {
            state.putLong(prefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(prefix + key, value);
        }

        public Serializable getSerializable(Bundle state, String key) {
            return state.getSerializable(prefix + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <T> T getWithBundler(Bundle state, String key) {
            return ((Bundler<T>) bundler(key)).get(prefix + key, state);
        }

        @SuppressWarnings("unchecked")
        public <T> void putWithBundler(Bundle state, String key, T value) {
            ((Bundler<T>) bundler(key)).put(prefix + key, value, state);
        }

        private Bundler<?> bundler(String key) {
            Bundler<?> bundler = bundlers.get(key);
            if (bundler == null) throw new IllegalStateException("No bundler registered for " + key);
            return bundler;
        }
    }
}
