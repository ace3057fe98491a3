/*
 * Stand-in for SwipeRecyclerView 1.0's SwipeMenu (com.yanzhenjie:recyclerview-swipe 1.0 API, not
 * served): the buttons of one side's swipe menu of a row, in the order they are shown.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final int direction;
    private final int viewType;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(int direction, int viewType) {
        this.direction = direction;
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getDirection() {
        return direction;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean hasMenuItems() {
        return !items.isEmpty();
    }
}
