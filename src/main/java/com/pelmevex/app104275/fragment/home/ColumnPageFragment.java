/*
 * Shows one home column's info flow in a RecyclerView, fetched through HomeApi.getTabPage with the
 * column id from the arguments. The initial load waits for onLazyLoad; pull-to-refresh, the
 * failed-view click and scrollToTopAndRefresh reload page 1, while reaching the last item when
 * scrolling stops, or tapping the footer retry, requests page + 1. Every request goes through
 * load, whose loading flag lets only one run at a time. page is set to the requested page only
 * after a successful response, and hasMore turns false once a page comes back empty.
 */
package com.pelmevex.app104275.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.base.BaseLazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.home.InfoFlowEntity;
import com.pelmevex.app104275.fragment.adapter.InfoFlowAdapter;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * One home column: its info flow (home/tab-data by column id), loaded when the column is first
 * shown, refreshed by pulling down, paged by scrolling to the end.
 */
public class ColumnPageFragment extends BaseLazyFragment {

    /**
     * Argument keys; this class reads back only the id.
     */
    private static final String ARG_TYPE = "col_type";
    private static final String ARG_ID = "col_id";
    private static final String ARG_NAME = "col_name";
    private static final String ARG_EXTRA = "col_extra";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InfoFlowAdapter adapter;
    private HomeApi<BaseResponseEntity<List<InfoFlowEntity>>> loader;
    private int columnId;
    /**
     * Last page loaded successfully; next-page requests use page + 1.
     */
    private int page = 1;
    private boolean loading;
    /**
     * Set false by an empty or missing page, which stops scroll-triggered loading until a page-1
     * reload returns items.
     */
    private boolean hasMore = true;

    public static ColumnPageFragment newInstance(int type, int id, String name, String extra) {
        ColumnPageFragment fragment = new ColumnPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_ID, id);
        args.putString(ARG_NAME, name);
        args.putString(ARG_EXTRA, extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_column_page;
    }

    @Override
    protected void initView() {
        // Without arguments the column id is 0.
        columnId = getArguments() == null ? 0 : getArguments().getInt(ARG_ID);
        loader = new HomeApi<>();
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.srf_refresh);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new InfoFlowAdapter.FooterRetryListener() {
            @Override
            public void onRetry() {
                // Retry and the scroll trigger both set footer state 1 before asking for the next
                // page.
                adapter.setFooterState(1);
                load(page + 1);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Fires only when scrolling has settled, more pages exist, no request is running
                // and the last visible position reaches the item count: with 20 items and position
                // 19 visible, 19 + 1 >= 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    load(page + 1);
                }
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                load(1);
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        loadingView.showLoading();
        load(1);
    }

    private void load(final int requestedPage) {
        // A second request while one is running is dropped, not queued; the running request's
        // callback still stops the refresh spinner.
        if (loading) {
            return;
        }
        loading = true;
        loader.getTabPage(columnId, requestedPage, new ApiResultCallback<BaseResponseEntity<List<InfoFlowEntity>>>() {
            @Override
            public void onSuccess(BaseResponseEntity<List<InfoFlowEntity>> response) {
                loading = false;
                refreshLayout.setRefreshing(false);
                // A non-zero ret is handled like a network error and leaves page and items
                // unchanged.
                if (response.getRet() != 0) {
                    showError(requestedPage, response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                List<InfoFlowEntity> items = response.getData();
                // page changes only here, so after a failed next-page request the retry asks for
                // the same page number again.
                page = requestedPage;
                if (requestedPage == 1) {
                    // Page 1 replaces the list; later pages append to it.
                    adapter.setEntities(items);
                    if (items == null || items.isEmpty()) {
                        loadingView.showEmpty("暂无内容");
                    }
                } else {
                    adapter.appendEntities(items);
                }
                // An empty or missing page ends paging with footer state 2; otherwise the footer
                // gets state 4.
                hasMore = items != null && !items.isEmpty();
                adapter.setFooterState(hasMore ? 4 : 2);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                loading = false;
                refreshLayout.setRefreshing(false);
                showError(requestedPage, errorCode);
            }
        });
    }

    private void showError(int requestedPage, int code) {
        // The full-screen failure is used only when page 1 fails with nothing shown; a failed
        // refresh over existing items, or a failed next page, sets footer state 3 instead.
        if (requestedPage == 1 && adapter.getEntities().isEmpty()) {
            loadingView.showFailed(code);
        } else {
            adapter.setFooterState(3);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        // load(1) is dropped if a request is already running; that request's callback then stops
        // the spinner.
        refreshLayout.setRefreshing(true);
        load(1);
    }
}
