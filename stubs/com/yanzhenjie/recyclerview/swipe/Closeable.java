/*
 * Stand-in for SwipeRecyclerView 1.0's Closeable (com.yanzhenjie:recyclerview-swipe; only 1.1.4,
 * with another API, is served). Handed to OnSwipeMenuItemClickListener: the row whose swipe menu
 * was clicked, which smoothCloseMenu() slides shut.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
