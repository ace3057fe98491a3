/*
 * Shows a pull-to-refresh list of the user's replies from UserApi2.getMySideReplies, loaded page
 * by page. Refresh and scroll-to-bottom both call loadData. handleEntity clears the adapter on
 * page 1, appends rows and calls onPageLoaded, which advances page after a non-empty page and
 * otherwise sets footer state 2. The scroll listener reads that footer state back from the adapter
 * and also checks isLoadingMore, so it stops after an empty page and does not start a second
 * scroll load while one is pending. This callback overrides no onAfter, so the refresh spinner is
 * stopped separately in the success and the error path.
 */
package com.pelmevex.app104275.activity.My.mypai;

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
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.adapter.MyPaiReplyAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.my.ResultMyReplyPaiEntity;
import com.squareup.okhttp.Request;

public class MyReplyPaiFragment extends BaseFragment2 {

    Context context;
    private UserApi2<ResultMyReplyPaiEntity> requester;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyPaiReplyAdapter adapter;
    int page = 1;
    private boolean firstLoad = true;
    /**
     * Set only by the scroll listener and cleared when the response is handled or fails. Loads
     * started by a refresh or by the handler do not set it.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        requester = new UserApi2<>();

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes handleEntity clear the old replies before adding the
                // new ones.
                page = 1;
                loadData();
            }
        });
        context = getContext();
        adapter = new MyPaiReplyAdapter(context, handler);
        recyclerView.setAdapter(adapter);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Footer state 2 is what onPageLoaded sets after an empty page, so this check ends
                // scroll loading. A refresh that returns rows sets footer state 1 again and
                // re-enables it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount() &&
                        adapter.getFooterState() != 2 && !isLoadingMore) {
                    //滑动到底部
                    isLoadingMore = true;
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored on each scroll for the bottom check that runs when scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        loadData();

    }

    /**
     * Given to the adapter. A message with what == 1 reloads the current page. Returning false
     * lets the Handler's own handleMessage still run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
            return false;
        }
    });


    private void loadData() {

        requester.getMySideReplies("" + page, new ApiResultCallback<ResultMyReplyPaiEntity>() {
            @Override
            public void onSuccess(ResultMyReplyPaiEntity result) {
                handleEntity(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onError(Request request, Exception e, int status_code) {
                // Cleared first, so the next scroll can retry even though this request failed.
                isLoadingMore = false;
                try {
                    // Any exception thrown in this block, including one from getResources if the
                    // fragment is no longer attached, is caught below.
                    Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();

                    adapter.setFooterState(3);
                    // Only a failed first page swaps in the retry view. A retry tap calls loadData
                    // with page still 1.
                    if (page == 1) {
                        loadingView.showFailed(false, status_code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    // Stopped here because this callback has no onAfter to do it for both
                    // outcomes.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleEntity(ResultMyReplyPaiEntity entity) {
                super.onSuccess(entity);
                // Cleared before the response is inspected, so both the success and the non-zero
                // ret branch allow the next scroll load.
                isLoadingMore = false;
                try {
                    loadingView.dismissLoadingView();
                    int ret = entity.getRet();
                    if (ret == 0) {
                        int size = entity.getData().size();
                        if (page == 1) {
                            adapter.clearReplies();
                            // An empty first page shows the empty-state view after the adapter has
                            // been cleared.
                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "空空如也，暂时还没有回复哦~");
                            }
                        }
                        adapter.addReplies(entity.getData());
                        onPageLoaded(size);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(false, ret);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: 4 rows move page from 1 to 2 with footer state 1. An empty page leaves page
     * unchanged and sets footer state 2, which the scroll listener treats as the end.
     */
    private void onPageLoaded(int size) {
        if (size > 0) {
            page++;
            adapter.setFooterState(1);
        } else if (size == 0) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_pai_list;
    }
}
