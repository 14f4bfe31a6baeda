/*
 * Kinds of media a feed item can carry.
 */
package ru.bravilia.twiner.data;

public enum MediaType {
    IMAGE,
    VIDEO,
    AUDIO,
    UNKNOWN
}
