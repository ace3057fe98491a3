/*
 * Shows the records returned by ShopApi.getBillList, called with 2 as its second argument, as a
 * paged list with pull-to-refresh. requestAssets snapshots the current page, and its callback
 * replaces the adapter data on page 1 or appends it on later pages, then advances page. A swipe
 * resets page to 1 before requesting, and the scroll listener asks for the next page once
 * scrolling stops on the last adapter position. AssetHandler lets the adapter start a new request
 * with message 1103.
 */
package com.pelmevex.app104275.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.my.MyAssetBalanceEntity;
import com.pelmevex.app104275.fragment.adapter.AssetBalanceAdapter;
import com.pelmevex.app104275.fragment.pai.PaiFriendRecommendFragment;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyAssetBalanceFragment extends BaseFragment2 {

    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AssetBalanceAdapter adapter;
    private LinearLayoutManager layoutManager;

    ShopApi<MyAssetBalanceEntity> assetRequest;

    /**
     * Given to the adapter; onDestroy sets this field to null, and AssetHandler ignores messages
     * once it is.
     */
    private AssetHandler handler = new AssetHandler(this);
    /**
     * Next page to fetch: starts at 1, goes back to 1 on a swipe refresh, and rises by one only
     * after a successful reply with at least one record.
     */
    private int page = 1;
    /**
     * Checked before each scroll-triggered load; no code in this class assigns it, so it stays
     * true.
     */
    private boolean hasMore = true;
    /**
     * True from the moment a request is sent until the callback's onAfter, so stopping at the list
     * end again does not send a second request meanwhile.
     */
    private boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    @Override
    protected void initData() {

        // Views and adapter are set up before the first request because the request callback and
        // the listeners read these fields.
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        layoutManager = new LinearLayoutManager(context);
        adapter = new AssetBalanceAdapter(context, handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // loadingView may be null. In that case failures show footer state 1106 in the adapter
        // instead of the failed view.
        requestAssets();
        if (loadingView != null)
            loadingView.showLoading(false);
        bindListeners();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestAssets();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 21 adapter items, stopping with position 20 as the last visible
                // one gives 20 + 1 == 21, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (hasMore && !isLoading) {
                        adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                        requestAssets();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * 请求数据
     */
    private void requestAssets() {
        if (assetRequest == null)
            assetRequest = new ShopApi<>();
        isLoading = true;
        // Snapshot of page, compared with page again when the reply arrives.
        final int requestPage = page;
        assetRequest.getBillList(requestPage, 2, new ApiResultCallback() {

            @Override
            public void onSuccess(Object object) {
                handleResult((MyAssetBalanceEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Cleared in onAfter, not in the success or error paths, so the next scroll can
                // request again; the refresh spinner is stopped here too.
                isLoading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A failure leaves page unchanged, so the retry click, or a later scroll, asks for
                // the same page again.
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAssets();
                        }
                    });
                } else {
                    adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                }
            }


            public void handleResult(MyAssetBalanceEntity balanceEntity) {
                super.onSuccess(balanceEntity);
                // A reply for a page other than the current one is outdated, e.g. a next page that
                // comes back after a refresh, and is dropped.
                if (requestPage != page) {
                    return;
                }
                // A non-zero ret is treated like a request error, with ret passed as the code to
                // the failed view.
                if (balanceEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, balanceEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestAssets();
                            }
                        });
                    } else {
                        adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Example: page 2 returns 10 records, so they are appended, the footer returns
                    // to load-more and page becomes 3; an empty or null list leaves page at 2.
                    if (balanceEntity.getData() != null && balanceEntity.getData().size() > 0) {
                        if (page == 1) {
                            adapter.setData(balanceEntity.getData());
                        } else {
                            adapter.addData(balanceEntity.getData());
                        }
                        adapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
                        page++;
                    } else {
                        adapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
                        // The empty view replaces the list only when, after an empty reply, the
                        // adapter holds exactly one item and it has view type 1203.
                        if (loadingView != null && adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the fragment as destroyed for AssetHandler, so messages still queued no longer
        // start requests.
        handler = null;
    }

    /**
     * Holds the fragment through a WeakReference and acts only while it is reachable and its
     * handler field is set; what 1103 is the only message it handles.
     */
    public class AssetHandler extends Handler {
        private WeakReference<MyAssetBalanceFragment> fragmentRef;

        AssetHandler(MyAssetBalanceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyAssetBalanceFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.handler == null) {
                return;
            } else {
                if (msg.what == 1103) {
                    fragment.requestAssets();
                }
            }

        }
    }

}
