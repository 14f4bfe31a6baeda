/*
 * Declares a single no-argument scrollToTop callback for implementing components.
 */
package ru.bravilia.twiner.ui;

public interface ScrollToTopFeature {
    void scrollToTop();
}
