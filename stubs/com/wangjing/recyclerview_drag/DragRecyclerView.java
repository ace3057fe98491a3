/*
 * Stand-in for the vendor's DragRecyclerView (com.wangjing.recyclerview_drag, an in-house module
 * that is not published): a support RecyclerView whose rows can be dragged to a new place once
 * startDrag(holder) is called for them (the adapter does that in its edit mode), built on
 * ItemTouchHelper. The view does not own the data: each step of a drag asks the
 * OnItemMoveListener to move the item in its list (it may refuse, e.g. for fixed items), and only
 * a move it accepted is shown with notifyItemMoved. Without a listener nothing moves.
 */
package com.wangjing.recyclerview_drag;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

public class DragRecyclerView extends RecyclerView {
    public interface OnItemMoveListener {
        /** Moves the item at fromPosition to toPosition in the adapter's list; false refuses. */
        boolean onItemMove(int fromPosition, int toPosition);
    }

    private final ItemTouchHelper itemTouchHelper;
    private OnItemMoveListener onItemMoveListener;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                if (onItemMoveListener == null || fromPosition == NO_POSITION || toPosition == NO_POSITION
                        || !onItemMoveListener.onItemMove(fromPosition, toPosition)) {
                    return false;
                }
                if (getAdapter() != null) {
                    getAdapter().notifyItemMoved(fromPosition, toPosition);
                }
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                // no swipe flags are given, so rows are never swiped away
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(this);
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }

    public void startDrag(ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }
}
