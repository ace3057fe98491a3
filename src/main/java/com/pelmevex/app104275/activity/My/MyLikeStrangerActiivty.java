/*
 * Shows a paged list of the users who liked the user whose uid arrives in the intent, loaded
 * through getStrangerLikerList. initData builds the RecyclerView over the shared likeList,
 * attaches listeners in clearCurrentActivity and then asks for the first page through
 * loadGlobalAd. Pull-to-refresh, scrolling to the bottom, retry clicks and handler message 1103
 * all call loadGlobalAd, and the loading flag lets only one request be in flight. page advances
 * only after a non-empty page is appended, and refreshing makes the next non-empty page replace
 * the list instead of extending it.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.adapter.MyLikeAdapter;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.my.MyLikeEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyLikeStrangerActiivty extends BaseActivity {

    private RecyclerView recyclerView;
    private MyLikeAdapter adapter;
    private List<MyLikeEntity.MyLikeData> likeList;
    private LinearLayoutManager layoutManager;
    private HomeApi<MyLikeEntity> request;
    /**
     * Checked by the scroll listener before it asks for another page.
     */
    private boolean hasMore = true;
    /**
     * Handed to the adapter; a message with what 1103 sent to this handler calls loadGlobalAd for
     * the next page.
     */
    private MyLikeHandler handler = new MyLikeHandler(this);
    /**
     * One-based page number sent with each request; it goes up after every non-empty page and goes
     * back to 1 on pull-to-refresh.
     */
    private int page = 1;
    /**
     * Zero means no uid extra was passed; it is sent as the user id of every request.
     */
    private int uid = 0;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by pull-to-refresh and consumed by the next non-empty response, which clears likeList
     * before appending, so old rows stay visible until new data arrives.
     */
    private boolean refreshing = false;
    /**
     * True while a page request is pending, so a second one is not started.
     */
    private boolean loading = false;
    private LinearLayout finishLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like_stranger);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishLayout = (LinearLayout) findViewById(R.id.rl_finish);

        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
        }

        // With no uid the toast is shown and the activity is asked to finish.
        if (uid == 0) {
            Toast.makeText(context, "uid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        likeList = new ArrayList<>();
        // The adapter holds this same list instance, so later addAll and clear calls followed by
        // notifyDataSetChanged are what update the rows.
        adapter = new MyLikeAdapter(this, likeList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        // Nested scrolling is off, so the list scrolls on its own and does not pass its scroll to
        // a parent that also scrolls.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true); //设置Item的高和宽不会改变
        recyclerView.setItemAnimator(new DefaultItemAnimator()); //设置Item的添加及删除时的动画
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // The listeners are attached before the first request starts.
        clearCurrentActivity();
        loadGlobalAd();

        // The loading state stays until the first response hides it or turns it into a failure or
        // empty view.
        if (loadingView != null) loadingView.showLoading();
    }

    /**
     * 设置下拉刷新、加载更多及返回的监听
     */
    private void clearCurrentActivity() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending request is dropped and the spinner stopped, because
                // loadGlobalAd would return early while page and refreshing had already been
                // changed.
                if (loading) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                refreshing = true;

                page = 1;

                loadGlobalAd();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read only when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when the bottom row is in view: with 21 adapter items,
                    // lastVisiblePosition must be 20.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (hasMore) {
                            adapter.setFooterState(FooterViewHolder.STATE_LOADING);

                            loadGlobalAd();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * 加载数据
     */
    private void loadGlobalAd() {
        // Keeps each trigger from starting a second request while one is pending.
        if (loading) {
            return;
        }
        loading = true;

        // Built once and reused for every later page.
        if (request == null) {
            request = new HomeApi<>();
        }

        request.getStrangerLikerList(uid, page, new ApiResultCallback<MyLikeEntity>() {

            @Override
            public void onSuccess(MyLikeEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears the in-flight flag so later triggers can load again, and stops the
                // pull-to-refresh spinner if it is showing.
                loading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {

                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int status) {
                // If the loading view exists, the failure shows there and a tap on it retries;
                // otherwise the list footer switches to its retry state.
                if (loadingView != null) {
                    loadingView.showFailed(status);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadGlobalAd();
                        }
                    });
                } else {
                    adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                }
            }

            public void handleResponse(MyLikeEntity response) {
                super.onSuccess(response);
                // A nonzero ret is treated like a network failure and gets the same retry
                // handling.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGlobalAd();
                            }
                        });
                    } else {
                        adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                    }
                } else {
                    //如果数据加载成功, loadingview需要隐藏
                    if (loadingView != null && loadingView.isShown()) {
                        loadingView.dismissLoadingView();
                    }

                    if (response.getData() != null && response.getData().size() > 0) {

                        if (refreshing) {
                            likeList.clear();
                            refreshing = false;
                        }

                        likeList.addAll(response.getData());

                        adapter.notifyDataSetChanged();

                        // Advances only after data was appended, so an empty reply leaves page
                        // unchanged and a later load asks for the same page again.
                        page++;

                        adapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
                    } else {
                        adapter.setFooterState(FooterViewHolder.STATE_NO_MORE);

                        // The empty state is shown only when the adapter's single item has view
                        // type 1203.
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            loadingView.showEmpty(R.mipmap.draft_empty, "成为第一次喜欢TA的人吧～", true);
                        }
                    }
                }

            }
        });
    }

    /**
     * 收到加载更多的消息时继续加载数据
     */
    public class MyLikeHandler extends Handler {

        /**
         * The activity is held through a weak reference instead of a direct field.
         */
        private WeakReference<MyLikeStrangerActiivty> activityRef;

        MyLikeHandler(MyLikeStrangerActiivty activity) {
            activityRef = new WeakReference<MyLikeStrangerActiivty>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                // Only what 1103 is handled, and it calls loadGlobalAd on the outer activity.
                switch (msg.what) {
                    case 1103:

                        loadGlobalAd();

                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the adapter lets the RecyclerView drop its link to it as the activity is
        // destroyed.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
