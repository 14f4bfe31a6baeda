/*
 * Packs one Serializable value into a Bundle and reads such values back from an Activity's intent
 * extras or a Fragment's arguments. Both readers go through one shared lookup that decides between
 * returning the value, returning null, or throwing.
 */
package ru.bravilia.twiner.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class ArgsHelper {
    public static Bundle buildArgs(String key, Serializable value) {
        Bundle args = new Bundle();
        args.putSerializable(key, value);
        return args;
    }

    public static <T extends Serializable> T getArgFromActivity(Activity activity, String key, boolean required) {
        return getArgFromBundle(activity.getIntent().getExtras(), key, required);
    }

    private static <T extends Serializable> T getArgFromBundle(Bundle args, String key, boolean required) {
        T value;
        if (args != null && args.containsKey(key)) {
            // A missing Bundle or absent key throws when required is true and yields null
            // otherwise. A key stored with a null value still returns null. The cast is unchecked,
            // so a mismatched T surfaces as a ClassCastException at the caller.
            value = (T) args.getSerializable(key);
        } else if (required) {
            throw new IllegalArgumentException("Argument with name '" + key + "' not found");
        } else {
            value = null;
        }
        return value;
    }

    public static <T extends Serializable> T getArgFromFragment(Fragment fragment, String key, boolean required) {
        return getArgFromBundle(fragment.getArguments(), key, required);
    }
}
