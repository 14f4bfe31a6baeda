// Stand-in for Icepick (package icepick): saves and restores a target's @State fields through the
// checked-in class "<target class name>$$Icepick", found by name for the target's class or its
// nearest superclass that has one. Classes without one save and restore nothing.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Icepick {
    private static final String SUFFIX = "$$Icepick";
    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<java.lang.Object>();
    private static final Map<Class<?>, Injector.Object<?>> INJECTORS = new HashMap<Class<?>, Injector.Object<?>>();

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target.getClass());
        injector.save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target.getClass());
        injector.restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> Injector.Object<T> injectorFor(Class<?> cls) {
        Injector.Object<?> injector = INJECTORS.get(cls);
        if (injector == null) {
            injector = findInjector(cls);
            INJECTORS.put(cls, injector);
        }
        return (Injector.Object<T>) injector;
    }

    private static Injector.Object<?> findInjector(Class<?> cls) {
        // Framework and JDK classes carry no @State fields.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            Class<?> injectorClass;
            try {
                injectorClass = Class.forName(name + SUFFIX, true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return (Injector.Object<?>) injectorClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Unable to create " + injectorClass.getName(), e);
            }
        }
        return NO_OP;
    }
}
