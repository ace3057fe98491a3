/*
 * Shows the users the current user follows as a paged list fetched ten at a time from UserApi2.
 * Pull-to-refresh reloads page 1, and the next page loads when scrolling stops at the last item.
 * Every path changes page and calls loadData, whose success callback ignores replies for any page
 * other than the current one before it updates the adapter, the loading view and the refresh
 * spinner. A shared reachedEnd flag blocks extra scroll loads while one is pending and after a
 * short page. The fragment registers on the application bus in initViews and unregisters in
 * onDestroy, so a TextHolder event in between restarts the list at page 1.
 */
package com.pelmevex.app104275.activity.My.myFriends;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.adapter.FollowAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.data.ChatEvents.TextHolder;
import com.pelmevex.app104275.entity.ResultFriendsEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * Description：我的关注
 */
public class MyFollowsFragment extends BaseFragment2 {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private FollowAdapter followsAdapter;
    private UserApi2<ResultFriendsEntity> friendsLoader;

    /**
     * Page sent with the next request; refresh and bus events reset it to 1, and the scroll
     * listener increments it.
     */
    private int page = 1;
    /**
     * True while a scroll-triggered load is pending or after a reply shorter than 10 items; while
     * true, reaching the bottom starts no request.
     */
    private boolean reachedEnd = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_follows;
    }

    @Override
    protected void init() {
        initViews();
        loadData();
    }
    private void initViews() {
        // The isRegistered check keeps a repeated init from registering the same instance twice;
        // onDestroy undoes the registration.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }


        friendsLoader = new UserApi2<>();

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the reply clear and refill the list.
                page = 1;
                loadData();
            }
        });

        followsAdapter = new FollowAdapter(getContext(), handler);
        recyclerView.setAdapter(followsAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Counts as the bottom when scrolling stops with the last item visible; with
                    // 11 items, the last visible position must be 10.
                    if (lastVisiblePosition + 1 == followsAdapter.getItemCount()) {
                        // 到底了
                        if (!reachedEnd) {
                            // Set before the request so more idle scroll events can't queue
                            // duplicate page loads; a full reply sets it back to false.
                            reachedEnd = true;
                            page++;
                            loadData();
                            LogUtil.d("onScrollStateChanged==》", "到底啦");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored on each scroll step because onScrollStateChanged receives no position.
                lastVisiblePosition = layoutManager
                        .findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        // Snapshot of the requested page. If a page-3 load is still running when a refresh sets
        // page to 1, its reply sees 3 != 1 and is dropped.
        final int requestPage = page;
        // The first argument 1 selects this list; the fans screen passes 0.
        friendsLoader.getFriends(1, page, new ApiResultCallback() {

            @Override
            public void onSuccess(Object o) {
                a((ResultFriendsEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                // Unlike the fans list, no loading view is shown before the request.
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Transport failure sets footer state 3. Only on page 1 does the failed view
                    // replace the list, and its click retries the current page.
                    followsAdapter.setFooterState(3);
                    if (page == 1) {
                        loadingView.showFailed(false, code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    if (swipeRefreshLayout != null
                            && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void a(
                    ResultFriendsEntity entity) {
                super.onSuccess(entity);
                if (requestPage != page) {
                    return;
                }
                try {
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        int num = entity.getData().size();
                        // On page 1 the old items are cleared before the new ones are added; an
                        // empty first page shows the empty view.
                        if (page == 1) {
                            followsAdapter.clearFriends();
                            if (num == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "去关注些大神吧");
                            }
                        }
                        followsAdapter.addFriends(entity.getData());
                        updateLoadState(entity.getData().size());

                        // A page under 10 items ends paging; exactly 10 or more lets the next
                        // bottom scroll load page + 1.
                        if (num < 10) {
                            reachedEnd = true;
                        } else {
                            reachedEnd = false;
                        }
                    } else {
                        // A non-zero ret is treated like a transport error, and on page 1 ret is
                        // passed as the failed view's code.
                        followsAdapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }
                    // Null-checked because unbinding sets this field to null.
                    if (swipeRefreshLayout != null
                            && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 10 or more items gives footer state 1 and 0 to 9 gives state 2; a negative count changes
     * nothing.
     */
    private void updateLoadState(int count) {
        if (count >= 10) {
            // 显示加载更多
            followsAdapter.setFooterState(1);
        } else if (count >= 0 && count < 10) {
            followsAdapter.setFooterState(2);
        }
    }

    /**
     * Handed to the adapter. Message code 1 reloads the current page; returning false lets the
     * Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    loadData();
                    break;
            }
            return false;
        }
    });

    /**
     * Bus callback: any TextHolder event, whatever it carries, resets to page 1 and reloads, so
     * the reply replaces the list.
     */
    public void onEvent(TextHolder event) {
        try {
            page = 1;

            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退出时反注册的相关操作
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus stops delivering events to a
        // destroyed fragment.
        MyApplication.getBus().unregister(this);
    }
}
