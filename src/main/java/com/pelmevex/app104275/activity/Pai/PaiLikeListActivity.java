/*
 * Shows a paged list of PaiParticipateActivityEntity items, fetched with ForumApi2.getLikeUserList
 * or ThreadApi.getThreadPosts depending on the LIST_TYPE extra. initData picks the source and id,
 * clearCurrentActivity builds the RecyclerView, adapter and listeners, and loadData requests the
 * current page, with callbacks that switch the loading views and canLoadMore. handleResult sends
 * each result to handleFirstPage until one succeeds and to handleNextPage after that. page,
 * isFirstPage and canLoadMore are shared state: page advances only after a response of at least 10
 * items, pull-to-refresh resets it to 1, and the adapter's footer state gates loads triggered by
 * scrolling.
 */
package com.pelmevex.app104275.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Pai.adapter.PaiParticipateAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ListPagingInfo;
import com.pelmevex.app104275.entity.pai.PaiParticipateActivityEntity;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiLikeListActivity extends BaseActivity {
    /**
     * Passed only with the like-list request; onDestroy hands it to ImageLoader.cancelTag, and the
     * thread-posts request is sent without it.
     */
    private static String requestTag = "com.pelmevex.app104275.activity.Pai.PaiLikeListActivity";

    @BindView(R.id.recyclerView_participate_list)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.swiperefreshlayout_participate_list)
    SwipeRefreshLayout swiperefreshlayout;

    private LinearLayoutManager layoutManager;
    private ForumApi2<PaiParticipateActivityEntity> participateLoader;
    private ThreadApi<PaiParticipateActivityEntity> forumLoader;
    private List<PaiParticipateActivityEntity.DataEntity> entityList;
    private PaiParticipateAdapter adapter;

    /**
     * True until a first-page response with ret 0 arrives; it decides whether loading and errors
     * use the full-screen loadingView or the adapter footer, and whether handleFirstPage or
     * handleNextPage gets a result.
     */
    private boolean isFirstPage = true;
    /**
     * Page number sent with the next request; it starts at 1 and moves forward only after a full
     * response.
     */
    private int page = 1;
    /**
     * False from showLoading until hideLoading, so scrolling cannot start a second request while
     * one is in flight.
     */
    private boolean canLoadMore = true;

    /**
     * Message code that the handler answers by reloading; the handler is given to the adapter at
     * construction.
     */
    public final static int FootView_GET_DATA_AGAIN = 1204;

    /**
     * Intent extra keys: LIST_TYPE selects TYPE_PAI or TYPE_FORUM, and TARGET_ID holds the id
     * passed to either API call.
     */
    public final static String LIST_TYPE = "list_type";
    public final static String TARGET_ID = "side_id";

    public final static int TYPE_PAI = 1;
    public final static int TYPE_FORUM = 2;
    private int listType;
    private String sideId;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        MyApplication.getBus().register(PaiLikeListActivity.this);
        // Only an explicit TYPE_FORUM selects the thread-posts source; a missing extra or any
        // other value falls back to TYPE_PAI.
        if (getIntent().getIntExtra(LIST_TYPE,TYPE_PAI)==TYPE_FORUM){
            listType = TYPE_FORUM;
        }else {
            listType = TYPE_PAI;
        }

        sideId = getIntent().getStringExtra(TARGET_ID);
        participateLoader = new ForumApi2<>();
        forumLoader = new ThreadApi<>();
        // The adapter must exist before the first loadData, because every result path writes to
        // it.
        clearCurrentActivity();
        loadData();
    }

    private void clearCurrentActivity() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PaiParticipateAdapter(PaiLikeListActivity.this, handler,21);
        recyclerView.setAdapter(adapter);
        loadGlobalAd();
    }

    /**
     * Wires pull-to-refresh, the rl_finish back action and scroll-to-end paging.
     */
    private void loadGlobalAd() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets page to 1. A successful first response has already cleared
                // isFirstPage, so the result goes to handleNextPage, which replaces the list when
                // page is 1.
                adapter.setFooterState(5);
                // Footer state 5 is the one the scroll listener requires, so a refresh lets paging
                // work again after state 7 or 8 was set.
                page = 1;
                loadData();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // load the next page once the footer is visible and scrolling has stopped
                    if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                            && newState == RecyclerView.SCROLL_STATE_IDLE
                            && adapter.getFooterState() == 5
                            && canLoadMore) {
                        // Requests the page the last full response advanced to: after a first page
                        // of 10 items page is 2, so this fetches page 2.
                        loadData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
    }


    /**
     * Both branches use the same callbacks: onBefore shows loading, onSuccess casts the result and
     * passes it to handleResult, onError shows the failure, and onAfter re-enables paging.
     */
    private void loadData() {
        if (listType == TYPE_PAI){
            participateLoader.getLikeUserList(sideId, page + "", requestTag,
                    new ApiResultCallback() {
                        @Override
                        public void onSuccess(Object returnResult) {
                            handleSuccess((PaiParticipateActivityEntity) returnResult);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoading();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoading();
                        }

                        @Override
                        public void onError(Request request, Exception e, int errCode) {
                            super.onError(request, e, errCode);
                            showLoadError(errCode);
                        }

                        public void handleSuccess(PaiParticipateActivityEntity entity) {
                            super.onSuccess(entity);
                            handleResult(entity);
                        }
                    });
        }else {
            // sideId must be a decimal integer here; Integer.parseInt throws NumberFormatException
            // for anything else, including a missing extra (null).
            forumLoader.getThreadPosts(Integer.parseInt(sideId), page,new ApiResultCallback() {
                @Override
                public void onSuccess(Object returnResult) {
                    handleSuccess((PaiParticipateActivityEntity) returnResult);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onError(Request request, Exception e, int errCode) {
                    super.onError(request, e, errCode);
                    showLoadError(errCode);
                }

                public void handleSuccess(PaiParticipateActivityEntity entity) {
                    super.onSuccess(entity);
                    handleResult(entity);
                }
            });
        }

    }

    private void showLoading() {
        canLoadMore = false;
        // The full-screen loading view appears only before the first successful page; later loads
        // show nothing extra here.
        if (isFirstPage)
            loadingView.showLoading(false);
    }

    private void hideLoading() {
        try {
            canLoadMore = true;
            if (swiperefreshlayout.isRefreshing())
                swiperefreshlayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadError(int errCode) {
        try {
            // Before any successful page, an error fills the screen with a retry that shows
            // loading and calls loadData again; after that only the footer changes.
            if (isFirstPage) {
                loadingView.showFailed(errCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading();
                        loadData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
            // Footer state 8 is set in both branches, which leaves the scroll listener, since it
            // needs state 5, idle until a refresh or a FootView_GET_DATA_AGAIN message resets the
            // footer.
            adapter.setFooterState(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * isFirstPage is cleared in handleFirstPage once a response succeeds, so every later response
     * goes to handleNextPage.
     */
    private void handleResult(PaiParticipateActivityEntity entity) {
        // adapter is null once onDestroy has run, so a response that arrives after that is
        // dropped.
        if (adapter == null) {
            return;
        }
        if (isFirstPage) {
            handleFirstPage(entity);
        } else {
            handleNextPage(entity);
        }
    }

    private void handleFirstPage(PaiParticipateActivityEntity entity) {
        // Only ret 0 counts as success; any other value is shown as the failure code and
        // isFirstPage stays true, so the retry is still handled as a first page.
        if (entity.getRet() == 0) {
            isFirstPage = false;
            // A null or empty list shows the empty view, page stays 1 and the footer is left as it
            // was.
            if ((entity.getData() == null || entity.getData().size() == 0)) {
                loadingView.showEmpty();
            } else {
                loadingView.dismissLoadingView();
                entityList = entity.getData();
                adapter.addItems(entityList);
                // Ten items is the full-page threshold: with 10 or more, page goes from 1 to 2 for
                // the next scroll load; with, say, 6, footer state 7 is set and the scroll
                // listener stops loading.
                if (entity.getData().size() >= 10) {
                    page++;
                } else {
                    adapter.setFooterState(7);
                }
            }
        } else {
            loadingView.showFailed(entity.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    private void handleNextPage(PaiParticipateActivityEntity entity) {
        // Here page 1 only occurs after a pull-to-refresh reset, so existing items are replaced
        // rather than appended, and an empty view left by an empty first page is dismissed.
        if (page == 1) {
            loadingView.dismissLoadingView();
            adapter.clear();
            adapter.addItems(entity.getData());
        } else {
            adapter.addItems(entity.getData());
        }

        // Example: page 2 returns 10 items, so page becomes 3; page 3 then returns 4 items, so
        // page stays 3 and footer state 7 ends scroll loading. A null list also sets state 7.
        if (entity.getData() != null && entity.getData().size() >= 10) {
            page++;
        } else {
            adapter.setFooterState(7);
        }
    }

    /**
     * Built with the no-argument constructor during field initialization, so it runs on the main
     * thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FootView_GET_DATA_AGAIN) {
                loadData();
                // The footer goes back to state 5 after the reload starts, so the scroll listener
                // can page again once that request ends.
                adapter.setFooterState(5);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(requestTag);
        // Pending reload messages are removed before handler is nulled, so none of them can call
        // loadData after destruction.
        handler.removeMessages(FootView_GET_DATA_AGAIN);

        layoutManager = null;
        participateLoader = null;
        entityList = null;
        adapter = null;
        handler = null;
        MyApplication.getBus().unregister(PaiLikeListActivity.this);
    }

    /**
     * Receives ListPagingInfo posts from the bus registered in initData; only while a post reports
     * loading does it pass pageIndex and pageSize on to the adapter.
     */
    public void onEvent(ListPagingInfo listPagingInfo) {
        if(listPagingInfo.isLoading()) {
            int pageIndex = listPagingInfo.getPageIndex();
            int pageSize = listPagingInfo.getPageSize();
            adapter.updateFollowState(pageIndex, pageSize);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void initView() {

    }
}
