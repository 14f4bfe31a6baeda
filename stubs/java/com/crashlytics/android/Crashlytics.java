// Stand-in for Crashlytics (com.crashlytics.android), a crash-report service. Nothing is sent:
// log lines and logged exceptions go to android.util.Log, and crash() throws a RuntimeException,
// as the real one forces a crash.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    /** The instance handed to Fabric.with. */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Logged exception", throwable);
    }

    public void crash() {
        throw new RuntimeException("Crash forced through Crashlytics.crash()");
    }
}
