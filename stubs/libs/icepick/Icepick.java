/*
 * Stand-in for Icepick's runtime (frankiesardo:icepick): finds the generated <Class>$$Icepick
 * injector of an object (walking up its superclasses) and lets it save or restore the @State fields.
 */
package icepick;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Icepick {
    static final String SUFFIX = "$$Icepick";
    private static final Injector.Object<java.lang.Object> NONE = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<?>> INJECTORS = new ConcurrentHashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injector(target).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injector(target).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injector(T target) {
        Injector.Object<?> injector = injectorFor(target.getClass());
        return (Injector.Object<T>) (injector != null ? injector : NONE);
    }

    /** The injector generated for cls or its nearest superclass that has one; null if none. */
    static Injector.Object<?> injectorFor(Class<?> cls) {
        if (cls == null) return null;
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            return null;
        }
        Injector.Object<?> injector = INJECTORS.get(cls);
        if (injector != null) return injector == NONE ? null : injector;
        try {
            Class<?> generated = Class.forName(name + SUFFIX, true, cls.getClassLoader());
            injector = (Injector.Object<?>) generated.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            injector = injectorFor(cls.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create the state injector for " + name, e);
        }
        INJECTORS.put(cls, injector != null ? injector : NONE);
        return injector;
    }
}
