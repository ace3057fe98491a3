/*
 * Lists the threads the user has published, page by page, in a pull-to-refresh RecyclerView.
 * initView creates the request object and adapter, wires the refresh and scroll listeners, then
 * loads page 1. loadPublishList sends the current page number, and its callback fills the adapter.
 * page is a 1-based page number that advances only when a full batch of 20 arrives. loadingMore
 * keeps the scroll listener from starting a second load while one is pending. A first page that
 * comes back empty shows the empty view.
 */
package com.pelmevex.app104275.activity.My.myforums;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.adapter.MyPublishForumAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.my.ResultMyForumEntity;
import com.squareup.okhttp.Request;

public class MyPublishForumListFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    UserApi2<ResultMyForumEntity> forumRequest;
    MyPublishForumAdapter adapter;
    /**
     * 1-based page number of the next request. It is reset to 1 on refresh and incremented in
     * updatePageState.
     */
    int page = 1;
    Context context;
    /**
     * Ensures only the first request shows the loading view.
     */
    private boolean firstLoad = true;
    /**
     * Set when a scroll load starts, and cleared in both handleResult and onError.
     */
    private boolean loadingMore = false;

    /**
     * Handed to the adapter. Message code 1 reloads the page currently held in page.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadPublishList();
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        forumRequest = new UserApi2<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPublishList();
            }
        });
        // Read once here and reused for the adapter and the layout manager.
        context = getContext();
        adapter = new MyPublishForumAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops on the last item, no load is pending, and
                // the footer is not in state 2. updatePageState sets state 2 after a short batch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() &&
                        adapter.getFooterState() != 2 && !loadingMore) {
                    loadingMore = true;
                    adapter.setFooterState(1);
                    loadPublishList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadPublishList();
    }

    public void loadPublishList() {
        forumRequest.getUserThreads(page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((ResultMyForumEntity) response);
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
            public void onError(Request request, Exception e, int apicode) {
                // Cleared first, so a failed load-more does not block the next scroll.
                loadingMore = false;
                try {
                    // The toast uses getActivity and getResources, which need the fragment to be
                    // attached.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT)
                                .show();
                    }
                    adapter.setFooterState(3);
                    // Only a failure on page 1 swaps in the failure view, whose click retries the
                    // same page.
                    if (page == 1) {
                        loadingView.showFailed(false, apicode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPublishList();
                            }
                        });
                    }
                    // Stops the swipe indicator only if the field is still set and a refresh is
                    // showing.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult(ResultMyForumEntity forumEntity) {
                // Cleared before anything else, so the flag resets even if the handling below
                // throws.
                loadingMore = false;
                super.onSuccess(forumEntity);
                try {
                    loadingView.dismissLoadingView();
                    if (forumEntity != null) {
                        int ret = forumEntity.getRet();
                        if (ret == 0) {
                            int count = forumEntity.getData().size();
                            // A page-1 answer replaces the list. If that answer is empty, the
                            // empty view is also shown with its icon and text.
                            if (page == 1) {
                                adapter.clearForums();
                                if(count == 0){
                                    loadingView.showEmpty(R.mipmap.icon_empty,"空空如也还没有发过帖哦",false);
                                    loadingView.showEmpty();
                                }
                            }
                            // Threads are added after the clear, so a refresh never mixes old and
                            // new entries.
                            adapter.addForums(forumEntity.getData());
                            updatePageState(forumEntity.getData().size());
                        } else {
                            adapter.setFooterState(3);
                            if (page == 1) {
                                loadingView.showFailed(false, ret);
                                loadingView.setOnFailedClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadPublishList();
                                            }
                                        }
                                );
                            }
                        }
                    }

                    try {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * @param count 返回条数
     * 根据返回条数，确定是否已达到最后一页
     */
    private void updatePageState(int count) {
        // 20 items mean a full page, so page advances and the footer keeps state 1. Fewer items
        // set state 2, which stops further scroll loads. For example, 20 items on page 1 move page
        // to 2, while 13 items leave it at 1.
        if (count >= 20) {
            page++;
            adapter.setFooterState(1);
        } else if (count >= 0 && count < 20) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publis_forum_list;
    }

}
