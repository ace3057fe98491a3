/*
 * Shows the current user's fans as a paged list that loads ten-item pages from UserApi2.
 * Pull-to-refresh reloads page 1, and a scroll listener fetches the next page when the list comes
 * to rest at its last item. Both paths only change page and then call loadData. The success
 * callback of loadData checks that page still matches the page it asked for before it touches the
 * adapter, the loading view or the refresh spinner. The shared reachedEnd flag is set before each
 * scroll-triggered load, and a successful reply opens loading again only when it returned a full
 * page.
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
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.adapter.FansAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.ResultFriendsEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * Description：我的粉丝
 */
public class MyFansFragment extends BaseFragment2 {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private FansAdapter fansAdapter;
    private UserApi2<ResultFriendsEntity> friendsLoader;

    /**
     * Page number sent with the next request; refresh resets it to 1 and the scroll listener
     * increments it.
     */
    private int page = 1;
    /**
     * True while a scroll-triggered load is pending or after a reply had fewer than 10 items;
     * while true, reaching the bottom starts no new request.
     */
    private boolean reachedEnd = false;
    /**
     * Only the very first request shows the full-screen loading view; later requests rely on the
     * spinner or the footer.
     */
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void init() {
        initViews();
        loadData();
    }

    private void initViews() {
        ButterKnife.bind(getActivity());
        friendsLoader = new UserApi2<>();

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the reply replace the list instead of appending to
                // it.
                page = 1;
                loadData();
            }
        });

        fansAdapter = new FansAdapter(getContext(), handler);
        recyclerView.setAdapter(fansAdapter);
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
                    // 11 items, for example, the last visible position must be 10.
                    if (lastVisiblePosition + 1 == fansAdapter.getItemCount()) {
                        // 到底了
                        if (!reachedEnd) {
                            // Set before the request so that further idle scroll events can't
                            // start duplicate loads; the reply decides whether it goes back to
                            // false.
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
                // Recorded on every scroll step because onScrollStateChanged gets no position of
                // its own.
                lastVisiblePosition = layoutManager
                        .findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        // Snapshot of the page this request is for, compared in the reply to drop stale results. A
        // page-2 request still running when the user refreshes finds page back at 1 and is
        // ignored.
        final int requestPage = page;
        // The first argument 0 selects this list; the follows screen passes 1.
        friendsLoader.getFriends(0, page, new ApiResultCallback() {

            @Override
            public void onSuccess(Object o) {
                a((ResultFriendsEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Any transport failure sets footer state 3. Only a failure on page 1 replaces
                    // the list with the failed view, whose click retries loadData with the current
                    // page.
                    fansAdapter.setFooterState(3);
                    if (page == 1) {
                        loadingView.showFailed(false, code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    // Null-checked because unbinding sets this field to null.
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
                        // Page 1 clears the adapter first, so a refresh replaces the list rather
                        // than extending it; an empty first page also shows the empty view.
                        if (page == 1) {
                            fansAdapter.clearFans();
                            if (num == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "多发点自拍，粉丝就会多多哒~");
                            }
                        }
                        fansAdapter.addFans(entity.getData());
                        updateLoadState(entity.getData().size());

                        // Fewer than 10 items means there is no further page, so reachedEnd stays
                        // true. A full page of 10 enables the scroll trigger again.
                        if (num < 10) {
                            reachedEnd = true;
                        } else {
                            reachedEnd = false;
                        }
                    } else {
                        // A non-zero ret gets footer state 3, and on page 1 the failed view shows
                        // ret as its code.
                        fansAdapter.setFooterState(3);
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
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Footer state follows the size of the latest page: 10 or more gives state 1, and 0 to 9 gives
     * state 2. A negative count leaves the footer unchanged.
     */
    private void updateLoadState(int count) {
        if (count >= 10) {
            // 显示加载更多
            fansAdapter.setFooterState(1);
        } else if (count >= 0 && count < 10) {
            fansAdapter.setFooterState(2);
        }
    }

    /**
     * Passed to the adapter. Message code 1 reloads the current page and other codes are ignored;
     * returning false lets the Handler's own handleMessage run as well.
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

}
