/*
 * Wraps a RecyclerView of filter groups in a full-width drop-down popup. The adapter is built once
 * around the filterData list, so setFilterData refills that same list and notifies the adapter
 * instead of replacing the list. currentTab is only stored here, for the list fragments to read.
 */
package com.pelmevex.app104275.wedgit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelmevex.app104275.activity.adapter.FilterClassAdapter;
import com.pelmevex.app104275.entity.forum.SortData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：版块帖子列表的筛选浮层，从标题栏下方展开，每行一个筛选分类
 * <p>
 * Picking an option is posted on the bus by FilterClassAdapter (ForumFilterState "fliter_select");
 * the list fragments read the tab they belong to from getCurrentTab.
 */
public class FilterPopupWindow extends PopupWindow {

    private final Activity activity;
    private final RecyclerView recyclerView;
    /**
     * Shared with the adapter, so it must be changed in place and never reassigned.
     */
    private final List<SortData> filterData = new ArrayList<>();
    private int currentTab;

    public FilterPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        recyclerView = new RecyclerView(activity);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new FilterClassAdapter(activity, filterData));
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touch and focus, so a touch outside
        // the popup or the back key closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * 设置筛选分类（每个分类一行）
     */
    public void setFilterData(List<? extends SortData> data) {
        filterData.clear();
        // A null list clears the rows and leaves an empty popup.
        if (data != null) {
            filterData.addAll(data);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 当前筛选的是哪个列表 Tab（0 最新回复，1 最新发表）
     */
    public void setCurrentTab(int tab) {
        this.currentTab = tab;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void showBelow(View anchor) {
        // Skips showing over an activity that is closing, whose window may already be gone.
        if (!activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }

    public void dismissPopup() {
        // Calling dismiss only when the popup is showing makes repeated calls harmless.
        if (isShowing()) {
            dismiss();
        }
    }
}
