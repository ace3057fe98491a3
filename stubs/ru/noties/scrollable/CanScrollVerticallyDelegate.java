/*
 * Stand-in for Scrollable's CanScrollVerticallyDelegate (ru.noties:scrollable, not served).
 * ScrollableLayout asks it whether the scrolling content below its header (e.g. the list of the
 * current page) can still scroll in the given direction (negative = up, towards its top).
 */
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
