// Stand-in for Fabric (io.fabric.sdk.android), the crash-report service's set-up: with() keeps the
// kits it is given so that Crashlytics.getInstance() and Answers.getInstance() find them. The first
// call sets Fabric up; later calls keep the kits of the first, as the real one does.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static volatile Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric(Kit... kits) {
        for (Kit kit : kits) {
            this.kits.put(kit.getClass(), kit);
        }
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric(kits);
            }
            return singleton;
        }
    }

    /**
     * The kit of that class given to with(), or null when none was given.
     *
     * @throws IllegalStateException when with() has not been called yet
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric == null) {
            throw new IllegalStateException("Fabric.with() must be called before using a kit");
        }
        return type.cast(fabric.kits.get(type));
    }
}
