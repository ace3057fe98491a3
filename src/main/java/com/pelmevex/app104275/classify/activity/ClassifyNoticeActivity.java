/*
 * Shows the classify notices list. initData inflates the layout, shows the loading view and sets
 * the toolbar title, then sets up a RecyclerView with swipe-to-refresh and calls getData for the
 * first load. Two things call getData again: pulling down, and scrolling to the last row while
 * hasMore is true. In the second case the adapter footer is first switched to its loading state.
 * The adapter receives a static Handler that holds the activity only through a weak reference.
 */
package com.pelmevex.app104275.classify.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.classify.adapter.ClassifyNoticeAdapter;

import java.lang.ref.WeakReference;

/**
 * 分类通知
 */

public class ClassifyNoticeActivity extends BaseActivity {

    /**
     * Created in the field initializer, so the handler already exists when setupList passes it to
     * the adapter.
     */
    public WeakHandler handler = new WeakHandler(this);
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Gates the load triggered by scrolling to the end in setupList; it starts true, so the first
     * scroll to the bottom may load.
     */
    public boolean hasMore = true;
    public ClassifyNoticeAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_notice);
        setSlidrCanBack();

        // loadingView comes from BaseActivity and is checked for null before use.
        if (loadingView != null) {
            loadingView.showLoading();
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        setupToolbar(toolbar, "分类通知");

        // setupList needs the views found just above and creates the adapter, so it has to follow
        // the findViewById calls and come before getData.
        setupList();
        getData();
    }

    /**
     * Static, with only a WeakReference to the activity, so a queued message does not keep a
     * finished activity reachable.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<ClassifyNoticeActivity> activityRef;

        public WeakHandler(ClassifyNoticeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef == null) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    public final void setupList() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The scroll listener below reads this same layoutManager to find the last visible row.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyNoticeAdapter(ClassifyNoticeActivity.this, handler);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every onScrolled callback and read when scrolling comes to rest.
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling has settled and the last visible row is the final
                // adapter item; for example, with getItemCount() of 21 the last visible position
                // must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisiblePosition + 1) == adapter.getItemCount()) {
                    if (hasMore) {
                        //有数据
                        adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is laid out, so with an item count of 0 the check above also holds at idle (-1 +
                // 1 == 0).
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 获取列表数据
     */
    public void getData() {

    }
}
