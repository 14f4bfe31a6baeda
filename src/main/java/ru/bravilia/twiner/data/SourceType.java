package ru.bravilia.twiner.data;

import timber.log.Timber;

/**
 * Source platform types, with UNKNOWN as the fallback for unrecognized strings.
 */
public enum SourceType {
    YOUTUBE,
    INSTAGRAM,
    WEB,
    UNKNOWN;

    /**
     * Case-insensitive, so "youtube" gives YOUTUBE. Null or unrecognized text is logged and gives
     * UNKNOWN.
     */
    public static SourceType fromString(String type) {
        try {
            return SourceType.valueOf(type.toUpperCase());
        } catch (Exception e) {
            Timber.e(e, "Unknown source type: %s", type);
            return UNKNOWN;
        }
    }
}
