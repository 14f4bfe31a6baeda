// Stand-in for Google Play services' InstanceID (com.google.android.gms.iid): an id for this app
// install, made once (a random UUID) and kept in the app's SharedPreferences file "instance_id".
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {
    private static final String PREFS_NAME = "instance_id";
    private static final String KEY_ID = "id";

    private static InstanceID instance;

    private final Context context;
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Another application (a new run of the app, as under tests) reads its own preferences.
        if (instance == null || instance.context != appContext) {
            instance = new InstanceID(appContext);
        }
        return instance;
    }

    public synchronized String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
