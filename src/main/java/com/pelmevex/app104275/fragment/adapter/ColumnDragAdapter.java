/*
 * Shows editable column entries as name tiles in a DragRecyclerView, in one of two modes held in
 * dragMode. In normal mode, a tap that passes the one-second repeat guard reports the bound
 * position to the item click listener. A long press turns on drag mode, rebinds every row and
 * posts a DragStateEvent on the application bus. In drag mode each bind starts a drag on the
 * holder, and a touch down on the name starts one again. Entries whose is_top is not 1 show a
 * delete icon that reports the row's current layout position to the delete listener, while the
 * owner edits rows through removeItem and addItem and highlights one with setSelectedPosition.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.data.DragStateEvent;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.wedgit.AutoResizeTextView;
import com.wangjing.recyclerview_drag.DragRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目长按
 */
public class ColumnDragAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference: the list passed to the constructor is used as is, so changes made to it
     * outside the adapter appear after the next notify call.
     */
    private List<ColumnEditEntity> columns = null;
    private Context context;

    private DragRecyclerView recyclerView;

    /**
     * 是否进入拖拽模式
     */
    private boolean dragMode = false;

    /**
     * Row drawn in the color_vice highlight. It starts at 0, so the first row is highlighted until
     * setSelectedPosition is called, and a change shows only when rows are rebound.
     */
    private int selectedPosition;

    public ColumnDragAdapter(Context context, List<ColumnEditEntity> columns, DragRecyclerView recyclerView) {
        this.context = context;
        this.columns = new ArrayList<>();
        this.recyclerView = recyclerView;
        // A null list is replaced by an empty one, so getItemCount and columns.get never see null.
        if (columns != null) {
            this.columns = columns;
        } else {
            this.columns = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DragViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_pw, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, and the row keeps whatever its
        // recycled view last showed.
        try {
            final DragViewHolder dragHolder = (DragViewHolder) holder;

            final ColumnEditEntity entity = columns.get(position);

            // Rows with is_top 1 lose their background and delete icon here. Their text color is
            // set again by the block below and, in drag mode, once more to color_cccccc.
            if (entity.getIs_top() == 1)//'必须的栏目 1否则可以删除'
            {

                if (selectedPosition == position) {
                    dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                } else {
                    dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                }
                dragHolder.nameView.setBackgroundResource(0);
                dragHolder.deleteView.setVisibility(View.GONE);
            }

            if (selectedPosition == position) {
                dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
            } else {
                dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }

            dragHolder.nameView.setText(entity.getCol_name());
            dragHolder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The flag is set before notifyDataSetChanged so that the rebind of every row
                    // takes the drag branch, starting drags and showing delete icons.
                    dragMode = true;

                    notifyDataSetChanged();

                    //通知栏目页面 长按
                    MyApplication.getBus().post(new DragStateEvent("LONG", "FINISH"));

                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
            dragHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isRapidClick()) {
                        return;
                    }

                    // In drag mode taps are ignored. The position is the value captured at bind
                    // time and stays current because removeItem rebinds every row.
                    if (!dragMode) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            if (dragMode) {
                recyclerView.startDrag(holder);

                if (entity.getIs_top() == 1)//'必须的频道 1否则可以删除'
                {
                    dragHolder.deleteView.setVisibility(View.GONE);
                    dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                } else {
                    dragHolder.deleteView.setVisibility(View.VISIBLE);
                }

                dragHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (deleteListener != null) {
                            // getLayoutPosition is read at tap time rather than using the captured
                            // position, so the index stays right even if rows were dragged since
                            // this bind.
                            deleteListener.onDelete(holder.getLayoutPosition());
                        }
                    }
                });

                dragHolder.nameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && isDragMode()) {
                            recyclerView.startDrag(dragHolder);
                        }
                        // Returning false leaves the touch with the view, so click and long click
                        // still receive the event.
                        return false;
                    }
                });

            } else {

                // Outside drag mode the delete icon is always hidden, whatever is_top is.
                dragHolder.deleteView.setVisibility(View.GONE);
                if (entity.getIs_top() == 1) {
                    if (selectedPosition == position) {
                        dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                    } else {
                        dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                    }
                    dragHolder.deleteView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 防重复点击
     */
    long lastClickTime = 0;

    /**
     * Shared one-second guard for taps. The first call returns false because lastClickTime starts
     * at 0, and a call within 1000 ms of the previous call returns true. Every call, rejected or
     * not, stores its time, so taps 900 ms apart keep being rejected.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (interval <= 1000) {
            return true;
        }
        return false;
    }

    public void removeItem(int position) {
        // Example: with 5 rows, removing row 2 notifies removal at index 2. It then marks rows 0
        // to 3 as changed, so each remaining row is rebound with its new index in its click
        // listener.
        columns.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, columns.size());
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    static class DragViewHolder extends RecyclerView.ViewHolder {

        private AutoResizeTextView nameView;
        private ImageView deleteView;

        public DragViewHolder(View itemView) {
            super(itemView);
            nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public void addItem(ColumnEditEntity entity) {

        if (columns == null) {
            columns = new ArrayList<>();
        }
        columns.add(entity);
        // The entry goes at the end, so the inserted index is size minus 1.
        notifyItemInserted(columns.size() - 1);
    }

    public boolean isDragMode() {
        return dragMode;
    }

    /**
     * Only stores the flag; the caller must notify the adapter for rows to redraw in the new mode.
     */
    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    public interface DragDeleteListener {
        void onDelete(int position);
    }

    /**
     * 删除监听事件
     */
    private DragDeleteListener deleteListener;

    /**
     * 设置删除监听事件
     */
    public void setOnDeleteListener(DragDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface DragItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 栏目点击监听事件
     */
    private DragItemClickListener itemClickListener;

    /**
     * 设置栏目点击监听事件
     */
    public void setOnItemClickListener(DragItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
