// Stand-in for Icepick's Injector (package icepick): the base of the checked-in <ClassName>$$Icepick
// helpers (Injector.Object) and the Helper they put values into and get them from the Bundle with.
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class Injector {

    /**
     * Bundle access for one $$Icepick class. Each value is stored under baseKey + field name, so
     * two classes' fields of one name do not clash.
     */
    public static class Helper {
        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        @SuppressWarnings("unchecked")
        public <T extends Serializable> T getSerializable(Bundle state, String key) {
            return (T) state.getSerializable(baseKey + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(baseKey + key, value);
        }
    }

    /**
     * Saves and restores the @State fields of a T. This base has no fields of its own, so both do
     * nothing; a $$Icepick class overrides them and calls super.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }
}
