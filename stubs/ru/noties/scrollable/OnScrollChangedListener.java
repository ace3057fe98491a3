/*
 * Stand-in for Scrollable's OnScrollChangedListener (ru.noties:scrollable, not served): told the
 * new and old scroll position of a ScrollableLayout and its maximum whenever it scrolls.
 */
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
