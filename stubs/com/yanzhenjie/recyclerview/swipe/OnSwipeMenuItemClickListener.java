/*
 * Stand-in for SwipeRecyclerView 1.0's OnSwipeMenuItemClickListener
 * (com.yanzhenjie:recyclerview-swipe 1.0 API, not served). Called by SwipeMenuRecyclerView when a
 * swipe-menu button is clicked: the row (to close it), the row's adapter position, the button's
 * index in its menu and the menu's side (SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION).
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
