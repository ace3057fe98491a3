/*
 * Stand-in for SwipeRecyclerView 1.0's SwipeMenuCreator (com.yanzhenjie:recyclerview-swipe 1.0
 * API, not served). SwipeMenuRecyclerView asks it for the buttons of the left and right swipe menus
 * of each new row, by view type; a row whose two menus stay empty cannot be swiped.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
