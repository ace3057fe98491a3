/*
 * Shows a panel with two four-column grids: my channels in a drag list backed by the caller's own
 * list, and the other channels (recommend, then others, without duplicates). Deleting moves a
 * channel to the head of the other list. Tapping another channel moves it into mine and creates
 * its page if none exists. Dragging swaps two non-topped channels. Each of these sets edited.
 * setData must run before show, because it creates the adapters and their listeners. show
 * registers with the bus and dismiss unregisters; postResult stores an edited list, then posts the
 * state.
 */
package com.pelmevex.app104275.wedgit.channel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.data.DragStateEvent;
import com.pelmevex.app104275.data.HomeColumnsState;
import com.pelmevex.app104275.data.TextHolder;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.entity.column.HomeColumnsEntity;
import com.pelmevex.app104275.fragment.adapter.ChannelPagerAdapter;
import com.pelmevex.app104275.fragment.adapter.ColumnDragAdapter;
import com.pelmevex.app104275.fragment.adapter.ColumnSelectAdapter;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.util.PageFragmentFactory;
import com.pelmevex.app104275.util.ScreenUtil;
import com.wangjing.recyclerview_drag.DragRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：首页频道编辑面板：我的频道（可拖动排序、删除）和推荐频道（点击添加）
 * <p>
 * The result goes back to HomeFragment as a HomeColumnsState on the bus: a tap on one of my
 * channels outside edit mode sends "click_item" with its position; closing the panel (the
 * TextHolder "click_close" / "click_back" the screen posts) sends that text with the current
 * position. editable is true when the channel list was changed. The edit button's DragStateEvent
 * ("FINISH" = editing) switches the drag mode.
 * <p>
 * My channels are the caller's list itself, so the edit shows in it; a channel added here gets its
 * page in the caller's page table. An edited channel list is stored (DraftService) in its new
 * order, channels taken out marked deleted, so the next start keeps the user's choice.
 */
public class ChannelPopupWindow extends PopupWindow {

    private final Activity activity;
    private final DragRecyclerView myRecyclerView;
    private final RecyclerView otherRecyclerView;
    /**
     * Not final: setData points it at the caller's list, so every swap, delete or add here changes
     * that list directly.
     */
    private List<ColumnEditEntity> myColumns = new ArrayList<>();
    /**
     * Final and only cleared in setData, so selectAdapter keeps the same list object it was built
     * with.
     */
    private final List<ColumnEditEntity> otherColumns = new ArrayList<>();
    private ColumnDragAdapter dragAdapter;
    private ColumnSelectAdapter selectAdapter;
    private HomeColumnsEntity columnsEntity;
    private SparseArray<Fragment> fragments;
    /**
     * Index in myColumns of the page shown when the panel opened; deletes keep it in step, so the
     * close result points at the same page or at page 0.
     */
    private int currentPosition;
    /**
     * Reset in setData and set by any swap, delete or add, even one later undone; it decides both
     * whether anything is stored and the result's editable flag.
     */
    private boolean edited;

    public ChannelPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ScreenUtil.dp2px(activity, 12);
        root.setPadding(pad, pad, pad, pad);

        root.addView(createTitle("我的频道"));
        myRecyclerView = new DragRecyclerView(activity);
        // Four channels per row, in both grids.
        myRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        root.addView(myRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(createTitle("推荐频道"));
        otherRecyclerView = new RecyclerView(activity);
        otherRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        root.addView(otherRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not close the panel; in this class it closes after a tap on one of my
        // channels or a close/back event, and each of those posts a result first.
        setOutsideTouchable(false);

        myRecyclerView.setOnItemMoveListener(new DragRecyclerView.OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Required (topped) channels keep their place.
                if (myColumns.get(fromPosition).getIs_top() == 1 || myColumns.get(toPosition).getIs_top() == 1) {
                    return false;
                }
                // The two entries trade places rather than shifting the ones between them; e.g. a
                // move from 1 to 3 exchanges items 1 and 3. Returning true lets the drag view show
                // the move.
                Collections.swap(myColumns, fromPosition, toPosition);
                edited = true;
                return true;
            }
        });
    }

    private TextView createTitle(String text) {
        TextView title = new TextView(activity);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#333333"));
        int pad = ScreenUtil.dp2px(activity, 8);
        title.setPadding(0, pad, 0, pad);
        return title;
    }

    /**
     * @param columns   全部频道（含推荐频道）
     * @param myList    当前显示的频道（按当前顺序）
     * @param fragments 已创建的频道页
     */
    public void setData(HomeColumnsEntity columns, List<ColumnEditEntity> myList, SparseArray<Fragment> fragments) {
        this.columnsEntity = columns;
        this.fragments = fragments;
        // A null list becomes a fresh one that the caller does not hold, so edits to it never
        // reach the caller's list.
        myColumns = myList != null ? myList : new ArrayList<ColumnEditEntity>();
        otherColumns.clear();
        // Recommend is added before others, so recommended channels lead the second grid;
        // addOthers skips channels that are already in my list or already added.
        if (columns != null && columns.getData() != null) {
            addOthers(columns.getData().getRecommend());
            addOthers(columns.getData().getOthers());
        }
        edited = false;

        dragAdapter = new ColumnDragAdapter(activity, myColumns, myRecyclerView);
        dragAdapter.setOnItemClickListener(new ColumnDragAdapter.DragItemClickListener() {
            @Override
            public void onItemClick(int position) {
                postResult("click_item", position);
                dismiss();
            }
        });
        dragAdapter.setOnDeleteListener(new ColumnDragAdapter.DragDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The channel is marked deleted and put at the front of the other grid, from where
                // it can be added back.
                ColumnEditEntity removed = myColumns.get(position);
                removed.setIs_delete(true);
                dragAdapter.removeItem(position);
                otherColumns.add(0, removed);
                selectAdapter.notifyDataSetChanged();
                // Keeps currentPosition on the same channel: deleting index 1 while index 3 is
                // shown makes it 2, and deleting the shown channel falls back to 0.
                if (position < currentPosition) {
                    currentPosition--;
                } else if (position == currentPosition) {
                    currentPosition = 0;
                }
                edited = true;
            }
        });
        myRecyclerView.setAdapter(dragAdapter);

        selectAdapter = new ColumnSelectAdapter(activity, otherColumns);
        selectAdapter.setOnItemClickListener(new ColumnSelectAdapter.ColumnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The channel leaves the other list, and a page is created under its col_id only
                // when the caller's table has none, so an existing page is reused.
                ColumnEditEntity added = otherColumns.remove(position);
                added.setIs_delete(false);
                if (fragments != null && fragments.get(added.getCol_id()) == null) {
                    fragments.put(added.getCol_id(), PageFragmentFactory.create(added));
                }
                selectAdapter.notifyDataSetChanged();
                dragAdapter.addItem(added);
                edited = true;
            }
        });
        otherRecyclerView.setAdapter(selectAdapter);
    }

    private void addOthers(List<ColumnEditEntity> list) {
        if (list == null) {
            return;
        }
        for (ColumnEditEntity entity : list) {
            // contains relies on the entity's equals, so a channel found in both recommend and
            // others, or one already in my list, appears only once.
            if (!myColumns.contains(entity) && !otherColumns.contains(entity)) {
                otherColumns.add(entity);
            }
        }
    }

    /**
     * 在 anchor（频道栏）下方展开，currentPosition 是当前显示的频道
     */
    public void show(View anchor, int currentPosition, ChannelPagerAdapter pagerAdapter) {
        this.currentPosition = currentPosition;
        if (dragAdapter != null) {
            // Every opening starts outside drag mode, with the current channel marked.
            dragAdapter.setDragMode(false);
            dragAdapter.setSelectedPosition(currentPosition);
            dragAdapter.notifyDataSetChanged();
        }
        // The guard keeps repeated show calls from registering twice; dismiss removes the
        // registration.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Skipped while the activity is finishing, since showing a window on a finishing activity
        // can fail.
        if (!activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void dismiss() {
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
        super.dismiss();
    }

    private void postResult(String title, int position) {
        // Storage is written only when something changed, and before the state is posted.
        if (edited) {
            saveColumns();
        }
        HomeColumnsState state = new HomeColumnsState();
        state.setColumns(columnsEntity);
        // The result carries a copy of my channels as they are now, along with the columns entity
        // that saveColumns may have just rewritten.
        state.setEditList(new ArrayList<>(myColumns));
        state.setEditable(edited);
        state.setPosition(position);
        state.setTitle(title);
        MyApplication.getBus().post(state);
    }

    /**
     * The edited lists become the columns: fixed (topped) and my other channels in their order,
     * then the rest; they replace the stored ones.
     */
    private void saveColumns() {
        // When no columns are loaded nothing is stored, but postResult still posts the state.
        if (columnsEntity == null || columnsEntity.getData() == null) {
            return;
        }
        List<ColumnEditEntity> topped = new ArrayList<>();
        List<ColumnEditEntity> recommend = new ArrayList<>();
        for (ColumnEditEntity column : myColumns) {
            // The split keeps my list's order within each group; e.g. [A(top), B, C] gives topped
            // [A] and recommend [B, C]. Others takes the other grid's current order.
            if (column.getIs_top() == 1) {
                topped.add(column);
            } else {
                recommend.add(column);
            }
        }
        columnsEntity.getData().setTopped(topped);
        columnsEntity.getData().setRecommend(recommend);
        columnsEntity.getData().setOthers(new ArrayList<>(otherColumns));
        // The stored columns are cleared before the new set is saved.
        DraftService.clearColumns();
        DraftService.saveColumns(columnsEntity);
    }

    public void onEventMainThread(DragStateEvent event) {
        if (dragAdapter != null) {
            // "FINISH" turns drag mode on and any other state turns it off; the grid is redrawn
            // either way.
            dragAdapter.setDragMode("FINISH".equals(event.getState()));
            dragAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(TextHolder holder) {
        if ("click_close".equals(holder.getText()) || "click_back".equals(holder.getText())) {
            // The event is ignored unless the panel is showing; otherwise it posts the text as the
            // title with the tracked currentPosition, then closes the panel.
            if (isShowing()) {
                postResult(holder.getText(), currentPosition);
                dismiss();
            }
        }
    }
}
