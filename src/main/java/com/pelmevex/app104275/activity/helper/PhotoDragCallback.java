package com.pelmevex.app104275.activity.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for the photo grid of the dating profile. A long press starts the drag (the
 * screen calls ItemTouchHelper.startDrag); each move is handed to the grid's ItemEditCallback, and
 * when the finger is lifted the PhotoDragListener hears that the order is final. Rows are not
 * swiped away.
 */
public class PhotoDragCallback extends ItemTouchHelper.Callback {

    private final ItemEditCallback itemEditCallback;
    private PhotoDragListener dragListener;

    public PhotoDragCallback(ItemEditCallback itemEditCallback) {
        this.itemEditCallback = itemEditCallback;
    }

    /**
     * Implemented by the grid adapter: moves and removals of its items.
     */
    public interface ItemEditCallback {
        void onItemMove(RecyclerView.ViewHolder holder, int from, int to);

        void onItemDelete(int position);
    }

    /**
     * Told when a drag is over.
     */
    public interface PhotoDragListener {
        void onFinishDrag();
    }

    public PhotoDragCallback setDragListener(PhotoDragListener listener) {
        this.dragListener = listener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        itemEditCallback.onItemMove(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemEditCallback.onItemDelete(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // the screen starts drags itself, and not on the add tile
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragListener != null) {
            dragListener.onFinishDrag();
        }
    }
}
