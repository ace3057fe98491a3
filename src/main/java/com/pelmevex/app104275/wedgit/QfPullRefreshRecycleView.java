/*
 * Puts one RecyclerView with a vertical LinearLayoutManager inside a swipe-to-refresh container.
 * It turns two gestures into page requests that share mPage and the loading flag. A pull resets
 * mPage to 1. A downward scroll that shows the last adapter item while nothing is loading raises
 * mPage. Both go through load(), which sets loading before calling the listener, so the caller
 * calls finishRefresh() after each request to allow the next scroll-triggered page.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 功能：下拉刷新 + 滑到底部自动加载下一页的列表
 * <p>
 * A pull asks for page 1, reaching the last item asks for the next page; either way
 * RefreshListener.refrishOrLoadMore hears the page number. finishRefresh() ends the pull spinner
 * and allows the next load.
 */
public class QfPullRefreshRecycleView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager mLayoutManager;
    private RefreshListener refreshListener;
    /**
     * Page last asked for. It starts at 1 and only a pull resets it, so after pages 1 and 2 a
     * scroll to the end asks for 3.
     */
    private int mPage = 1;
    /**
     * True from load() until finishRefresh(); while true, reaching the end again does not ask for
     * another page.
     */
    private boolean loading;

    public interface RefreshListener {
        void refrishOrLoadMore(int page);
    }

    public QfPullRefreshRecycleView(Context context) {
        this(context, null);
    }

    public QfPullRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                load();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter adapter = view.getAdapter();
                // dy > 0 limits this to scrolling toward the end, and the null check guards
                // getItemCount. With 20 items, the next page is asked for once position 19 is
                // visible.
                if (dy > 0 && !loading && adapter != null
                        && mLayoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    mPage++;
                    load();
                }
            }
        });
    }

    private void load() {
        // Set before the callback, so a listener that calls finishRefresh() synchronously leaves
        // it cleared.
        loading = true;
        if (refreshListener != null) {
            refreshListener.refrishOrLoadMore(mPage);
        }
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void finishRefresh() {
        loading = false;
        setRefreshing(false);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }

    public int getmPage() {
        return mPage;
    }
}
