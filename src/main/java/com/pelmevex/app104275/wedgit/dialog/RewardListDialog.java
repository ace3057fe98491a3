/*
 * Shows a paged reward list inside a dialog fragment anchored to the bottom of the screen. Pages
 * are fetched through RewardApi and appended to a RewardListAdapter. The page counter and the
 * loading flag are shared by the swipe-refresh listener, the scroll listener and the request
 * callback. Refresh resets to page 1, reaching the bottom requests the next page, and each
 * successful response with data moves the page forward. Only page 1 drives the status view
 * (loading, empty, or failed with retry); later pages change only the adapter's load state.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.RewardApi;
import com.pelmevex.app104275.base.BaseFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.reward.RewardListEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.EmptyStateView;
import com.pelmevex.app104275.wedgit.adapter.RewardListAdapter;

public class RewardListDialog extends BaseFragment{
    private RewardApi<RewardListEntity> dataLoader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request. It starts at 1, goes up only after a successful response that carries
     * data, and swipe-refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Set when a request starts and cleared on success or error. The scroll listener checks it so
     * that no second page request goes out while one is still running.
     */
    boolean loading;
    private LinearLayoutManager layoutManager;
    private RewardListAdapter adapter;
    /**
     * Status view taken from getLoadingView. It is used only for the loading, empty and failed
     * states of page 1.
     */
    private EmptyStateView statusView;
    private int rewardId;
    private int type;
    private Handler handler;


    @Override
    protected void initViews() {
        adapter = new RewardListAdapter(getContext(),handler);
        dataLoader = new RewardApi<>();
        // The reward id and type are read from the fragment arguments before the first request,
        // because loadData passes both with every page.
        rewardId = getArguments().getInt("");
        type = getArguments().getInt("type");
        statusView = getLoadingView();

        // First load, which asks for page 1 because page starts at 1.
        loadData();
    }

    @Override
    protected void initData() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * Called when a swipe gesture triggers a refresh.
             */
            @Override
            public void onRefresh() {
                // Going back to page 1 makes handleResult clear the adapter before appending, so a
                // refresh replaces the list instead of repeating it.
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部且还有更多数据时加载下一页
                if ((layoutManager.findLastCompletelyVisibleItemPosition() + 1) == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getLoadState() == 10 && !loading) {
                    loadData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    protected void configureDialog(Dialog dialog) {
        int height = ScreenUtil.getScreenHeight(getContext());
        // The height is the screen height scaled by 722/1334 in floating point. A 1334 px screen
        // gives 722 px, and a 2668 px screen gives 1444 px.
        float finalHeight = (float) ((float) (height / 1334.0) * 722.0);
        LogUtil.d("reward_dialog",""+finalHeight);
        // The window is as wide as the screen and sits at the bottom.
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(getContext()), (int) finalHeight);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_list;
    }
    private void loadData(){
        dataLoader.getRewardList(rewardId,type,page, new ApiResultCallback() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                loading = true;
                if (page == 1) {
                    // Only the first page covers the list with the loading view; later pages load
                    // behind the visible items.
                    statusView.showLoading(false);
                }
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh spinner is stopped after every request, whether it succeeded or
                // failed. The null check covers a view field that has been cleared.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Object data) {
                RewardListEntity model = (RewardListEntity) data;
                handleResult(model);
            }

            public void handleResult(RewardListEntity resultsBean){
                // handleResult is called from onSuccess after the cast and forwards to the
                // superclass onSuccess itself.
                super.onSuccess(resultsBean);
                statusView.dismissLoadingView();
                loading = false;
                // A ret of 0 is handled as success. Any other value is treated as failure, and the
                // code is passed to the status view.
                if (resultsBean.getRet() == 0) {
                    // 判断是否有数据
                    int dataSize = resultsBean.getData().getCash().size()+resultsBean.getData().getGold().size();
                    if (page == 1) {
                        adapter.clearData();
                        if (dataSize==0) {
                            // The empty view appears only when the first page has no entries.
                            statusView.showEmpty(false);
                        }
                    }
                    if (dataSize>0) {
                        page++;
                        adapter.appendData(resultsBean.getData());
                        // A page with fewer than 10 entries is taken as the last one.
                        if (dataSize<10) {
                            adapter.setLoadState(12);
                        } else {
                            adapter.setLoadState(10);
                        }
                    } else {
                        adapter.setLoadState(12);
                    }
                } else {
                    // On failure the page is not advanced, so the retry listener set below reloads
                    // the same page.
                    adapter.setLoadState(13);
                    if (page == 1) {
                        statusView.showFailed(false,resultsBean.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int statusCode) {
                loading = false;
                // Network errors set the same load state 13 as a nonzero ret. Only page 1 shows
                // the failed view, with the HTTP status code.
                adapter.setLoadState(13);
                if (page == 1) {
                    statusView.showFailed(false, statusCode);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });
    }
}
