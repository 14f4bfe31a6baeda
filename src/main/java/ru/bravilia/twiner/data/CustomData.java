/*
 * Serializable pair of strings, primary and secondary, either of which may be null, with getters
 * that substitute a fallback.
 */
package ru.bravilia.twiner.data;

import android.text.TextUtils;

import java.io.Serializable;

public class CustomData implements Serializable {
    public String primary;
    public String secondary;

    public CustomData() {

    }

    public CustomData(String primary) {
        this.primary = primary;
    }

    public CustomData(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }


    /**
     * Попытаться получить или вернуть другое значение.
     */
    public String secondaryOrDefault(String fallback) {
        // Only null triggers the fallback; an empty secondary string is returned as is.
        return secondary != null ? secondary : fallback;
    }

    /**
     * Попытаться получить или вернуть другое значение.
     */
    public String primaryOrDefault(String fallback) {
        // Here an empty primary also falls back, unlike secondaryOrDefault.
        return !TextUtils.isEmpty(primary) ? primary : fallback;
    }
}
