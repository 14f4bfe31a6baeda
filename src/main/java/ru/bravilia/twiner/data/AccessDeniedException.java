/*
 * Marker throwable with no state; it extends Throwable directly, so catch (Exception) misses it.
 */
package ru.bravilia.twiner.data;

public final class AccessDeniedException extends Throwable {
}
