/*
 * Shows a paged list of blocked users with pull-to-refresh and load-more on scroll. initData
 * inflates and binds the layout, creates the request and adapter, wires the list, refresh and
 * scroll listeners, then asks for page 1. loadBlackList asks for page pageNum, and its callback
 * replaces or appends rows, advances pageNum and sets the adapter footer state. canLoadMore is
 * false from onBefore until the answer is handled, so scrolling can't start overlapping loads.
 * isFirstPage decides whether status is shown on the full-screen loadingView or in the list
 * footer. The adapter can post a retry message to the handler, which reloads the current page.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.My.adapter.BlackListAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.my.BlackListEntity;
import com.squareup.okhttp.Request;

/**
 * @ClassName: BlackListActivity
 * @Description: 黑名单
 */

public class BlackListActivity extends BaseActivity {

    /**
     * Message code that the adapter's footer posts through handler to ask for the current page
     * again; handleMessage reloads only on this value.
     */
    public final static int FootView_GET_DATA_AGAIN = 1204;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /******************
     * data
     *****************************/

    BlackListAdapter adapter;
    UserApi2<BlackListEntity> blackListRequest;

    LinearLayoutManager layoutManager;
    /**
     * True until a page loads successfully. While true, loading and failure appear on the
     * full-screen loadingView, otherwise in the footer. It is set back to true when page 1 comes
     * back empty.
     */
    private boolean isFirstPage = true;

    /**
     * One-based page to request next. It grows after each non-empty page and after an empty later
     * page, and pull-to-refresh resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Set false in onBefore and back to true once the answer is handled, so the scroll listener
     * won't start a second request meanwhile.
     */
    private boolean canLoadMore = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        blackListRequest = new UserApi2<>();
        // The handler field is initialised when the activity is constructed, so it already exists
        // here for the adapter to post retry messages to.
        adapter = new BlackListAdapter(BlackListActivity.this,handler);
        // Must come after the adapter is created, because it installs the adapter on the
        // RecyclerView and registers the scroll and refresh listeners.
        clearCurrentActivity();
        //黑名单请求
        loadBlackList();
    }

    @Override
    protected void initView() {

    }

    private void clearCurrentActivity() {

        toolbar.setContentInsetsAbsolute(0, 0);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadGlobalAd();
    }

    private void loadGlobalAd() {


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        //加载更多监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                // 判断剩余看到的Item去除底部之后===是否===最后一个Item==可见
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                if ((lastPosition == adapter.getItemCount())) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // loadingView comes from the base activity; a full-screen load in progress
                        // also blocks load-more.
                        if (canLoadMore && !loadingView.isLoading()) {
                            // State 5 is what this class sets before each load, whether started by
                            // scroll, refresh or a retry message.
                            adapter.setFooterState(5);
                            loadBlackList();
                        }

                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                adapter.setFooterState(5);
                // Refresh restarts at page 1. The old rows stay until page 1 returns items, and
                // then clearItems replaces them.
                pageNum = 1;
                loadBlackList();
            }
        });

    }

    //获取黑名单数据
    private void loadBlackList() {

        // Captures the page this call asks for, so a late answer can be told apart from the
        // current one.
        final int requestedPage = pageNum;
        blackListRequest.getBadmanList(pageNum, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BlackListEntity) o);
            }

            public void handleSuccess(BlackListEntity entity) {
                super.onSuccess(entity);
                // An answer for a page other than the one now expected is stale, e.g. after a refresh.
                if (requestedPage != pageNum) return;
                // A non-zero ret is a failure. Before the first page it shows the full-screen
                // failure with a retry; after it, it shows footer state 8.
                if (entity.getRet() != 0) {
                    if (isFirstPage) {
                        loadingView.showFailed(entity.getRet());
                        // pageNum was not advanced on failure, so the retry asks for the same page
                        // again.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingView.showLoading();
                                loadBlackList();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }
                } else {
                    if (isFirstPage) {
                        loadingView.dismissLoadingView();
                        isFirstPage = false;
                    }
                    if (entity.getData().size() > 0) {
                        // Page 1 replaces the list instead of appending, so a refresh doesn't
                        // duplicate rows.
                        if (pageNum == 1) {
                            adapter.clearItems();
                            adapter.addItems(entity.getData());
                            pageNum++;
                        } else {
                            adapter.addItems(entity.getData());
                            pageNum++;
                        }
                        adapter.setFooterState(6);
                    } else {
                        // An empty page 1 shows the empty screen and sets isFirstPage again, so
                        // the next load uses the full-screen loading view.
                        if (pageNum==1) {
                            loadingView.showEmpty(R.mipmap.icon_empty,"还没有被您拉黑的用户",true);
                            isFirstPage=true;

                        } else {
                            adapter.setFooterState(7);
                            // An empty later page still advances pageNum. For example, an empty
                            // page 3 makes the next scroll ask for page 4.
                            pageNum++;
                        }
                    }

                }
                // Every answer for the expected page reaches this point, so the next load is allowed
                // again and any pull-to-refresh spinner is stopped.
                canLoadMore = true;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks further load-more requests until handleSuccess or onError sets the flag
                // back to true.
                canLoadMore = false;
                if (isFirstPage) loadingView.showLoading();
            }


            @Override
            public void onError(Request request, Exception e, int statusCode) {

                try {
                    // Chooses the full-screen failure or footer state 8 the same way as a non-zero
                    // ret, but this path does not compare requestedPage with pageNum.
                    if (isFirstPage) {

                        loadingView.showFailed(statusCode);

                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingView.showLoading();
                                loadBlackList();
                            }
                        });

                    } else {
                        adapter.setFooterState(8);
                    }
                    // Stops the refresh spinner and allows loading again, whichever page failed.
                    if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                    canLoadMore = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly without extra steps.
        finish();
    }

    /**
     * Handles the adapter's retry message by setting footer state 5 and reloading pageNum, which
     * was not advanced by the failed load.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==FootView_GET_DATA_AGAIN){
                adapter.setFooterState(5);
                loadBlackList();
            }
        }
    };

}
