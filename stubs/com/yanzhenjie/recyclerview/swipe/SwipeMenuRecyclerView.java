/*
 * Stand-in for SwipeRecyclerView 1.0's SwipeMenuRecyclerView (com.yanzhenjie:recyclerview-swipe
 * 1.0 API; only 1.1.4, with another API, is served). A support RecyclerView whose SwipeMenuAdapter
 * rows can be swiped sideways to show the buttons the SwipeMenuCreator made for them; clicking a
 * button calls the OnSwipeMenuItemClickListener. One row's menu is open at a time. Item-drag and
 * load-more of the real view are not offered.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {
    /** Side of the menu shown by swiping right (the menu at the row's left edge). */
    public static final int LEFT_DIRECTION = 1;
    /** Side of the menu shown by swiping left (the menu at the row's right edge). */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private SwipeMenuLayout openRow;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    void onMenuItemClick(SwipeMenuLayout row, int menuPosition, int direction) {
        if (swipeMenuItemClickListener != null) {
            swipeMenuItemClickListener.onItemClick(row, getChildAdapterPosition(row), menuPosition, direction);
        }
    }

    /** Closes the row whose menu was open before when another row starts to open. */
    void onRowOpening(SwipeMenuLayout row) {
        if (openRow != null && openRow != row) {
            openRow.smoothCloseMenu();
        }
        openRow = row;
    }
}
