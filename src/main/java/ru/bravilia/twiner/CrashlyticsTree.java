/*
 * A Timber tree that forwards log lines at debug level or higher to Crashlytics and records any
 * attached throwable as a non-fatal exception.
 */
package ru.bravilia.twiner;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority >= Log.DEBUG) {
            Crashlytics.log(priority, tag, message);

            if (t != null) {
                Crashlytics.logException(t);
            }
        }
    }
}
