/*
 * Keeps three pieces of state that the scroll listener, pull-to-refresh and the request callbacks
 * all share. page is the next page to ask for, loading blocks a second request while one is
 * running, and hasMore stops paging after an empty page. loadData always sends the current page.
 * On success, page 1 replaces the list, and any non-empty page is appended and advances page. An
 * error either takes over the whole screen or, once items exist, turns the footer into a retry
 * state.
 */
package com.pelmevex.app104275.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.infoflow2.InfoFlowListAdapter;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 说明: 活动页面
 * <p>
 * The app link for activities (StartActivity) opens it. It pages through home/activities
 * ({page} → {ret, text, data: [info-flow items]}, an empty page ends the list) and shows the items
 * with the info-flow list adapter, like the special-topic tabs do. Pull down reloads page 1; the
 * footer loads the next page when the list is scrolled to its end.
 * <p>
 * Extra "isGoToMain" (or being the task root of a view intent): back returns to the main tabs.
 */
public class HomeActivityActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private HomeApi<BaseResponseEntity<List<ModuleItemEntity>>> loader;
    private InfoFlowListAdapter adapter;
    private VirtualLayoutManager layoutManager;
    /**
     * True when back should go to the main tabs instead of just closing. The same value is passed
     * to the swipe-back and toolbar setup.
     */
    private boolean isGoToMain;
    /**
     * Set when a request starts and cleared in onAfter. Both onRefresh and the scroll listener
     * check it.
     */
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Next page to request; 1 means the list is empty or being reloaded.
     */
    private int page = 1;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_activity);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                // For a view intent the extra is overridden: back goes to the main tabs only when
                // nothing lies beneath this screen in its task.
                isGoToMain = isTaskRoot();
            }
        }
        setSlidrCanBackIsGoMain(isGoToMain);
        setupToolbarWithFinishMode(toolbar, "活动", isGoToMain);

        loader = new HomeApi<>();
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowListAdapter(this, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Loads more only when scrolling stops with the last adapter position on screen.
                // Example: with 21 items, the last visible position must be 20. The page > 1 check
                // keeps this from firing before the first page has arrived.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading && page > 1) {
                    // The footer shows its loading state before the request is sent.
                    adapter.setLoadState(FooterViewHolder.STATE_LOADING);
                    loadData();
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingView.showLoading(false);
        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is running only stops the spinner. The running request keeps
        // its page, and nothing is reloaded.
        if (loading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The old items stay on screen until the response to page 1 clears them in onSuccess.
        page = 1;
        loadData();
    }

    private void loadData() {
        loading = true;
        loader.getActivities(page, new ApiResultCallback<BaseResponseEntity<List<ModuleItemEntity>>>() {
            @Override
            public void onSuccess(BaseResponseEntity<List<ModuleItemEntity>> response) {
                if (response == null || response.getRet() != 0) {
                    // A null response is reported with a fixed code instead of a server ret value.
                    showError(response == null ? 9998 : response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                List<ModuleItemEntity> list = response.getData();
                // Checked before page is advanced below, so only the response to page 1 clears the
                // list.
                if (page == 1) {
                    adapter.clearEntities();
                }
                // A null or empty page ends paging. page is not advanced, so the scroll listener
                // will not ask again until a refresh resets it.
                hasMore = list != null && list.size() > 0;
                if (hasMore) {
                    adapter.addEntities(list);
                    page++;
                } else if (page == 1) {
                    loadingView.showEmpty(true, "暂无活动");
                }
                adapter.setLoadState(hasMore ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears loading and the pull-to-refresh spinner when the request finishes.
                loading = false;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showError(int code) {
        // Shows the full-screen failure only when page 1 was being loaded and the adapter holds at
        // most one item. Otherwise the items stay and the footer offers a retry.
        if (page == 1 && adapter.getItemCount() <= 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    // Retry goes through onRefresh, so it restarts from page 1.
                    onRefresh();
                }
            });
        } else {
            adapter.setLoadState(FooterViewHolder.STATE_AGAIN);
        }
    }

    @Override
    public void onBackPressed() {
        if (isGoToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }
}
