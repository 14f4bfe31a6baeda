// Stand-in for the Android framework's hidden interface com.android.internal.util.Predicate,
// which Fresco 1.3 implements and which SDK 35's android-all no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
