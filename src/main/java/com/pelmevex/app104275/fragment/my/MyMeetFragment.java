/*
 * Shows a paged list of records from UserApi.getMyMeet, filtered by the int "type" read from the
 * fragment arguments, with pull-to-refresh and load-more on scroll. Unlike the asset lists, page
 * is raised by the scroll listener before the request is sent, and the callback only decides
 * whether more pages exist. The ready flag keeps scroll loads from overlapping a request, hasMore
 * is set from whether the last page had rows, and a bus event carrying a matching sequence reloads
 * from page 1.
 */
package com.pelmevex.app104275.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.UserApi;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat2.SequenceHolder;
import com.pelmevex.app104275.entity.my.MyMeetEntity;
import com.pelmevex.app104275.fragment.adapter.MyMeetAdapter;
import com.squareup.okhttp.Request;

public class MyMeetFragment extends BaseFragment2 {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private LinearLayoutManager layoutManager;

    private MyMeetAdapter adapter;
    /**
     * Read from the "type" argument; stays 0 when there are no arguments or no such key.
     */
    private int meetType;

    private UserApi<MyMeetEntity> meetRequest;
    /**
     * False while a request is in flight or a refresh was started, true again after onAfter or a
     * handled reply; scroll loads need it true.
     */
    private boolean ready = true;
    /**
     * Starts false, so no scroll load happens until a reply has returned rows.
     */
    private boolean hasMore = false;

    private int page = 1;
    /**
     * Every message stops the refresh spinner, and only what 1103 also re-requests the current
     * page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            if (msg.what == 1103) {
                requestMeets();
            }
        }
    };

    public static MyMeetFragment newInstance(Bundle bundle) {
        MyMeetFragment fragment = new MyMeetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // The fragment stays registered on the application bus until onDestroy, which is where
        // onEvent can be reached.
        MyApplication.getBus().register(this);
        if(loadingView!=null)
            loadingView.showLoading(false);
        initViews();
        setupList();
        bindListeners();
        requestMeets();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
    }

    /**
     * 设置列表
     */
    private void setupList() {
        if (getArguments() != null) {
            meetType = getArguments().getInt("type", 0);
        }
        layoutManager = new LinearLayoutManager(context);
        // The adapter is built with meetType and the handler, so meetType has to be read from the
        // arguments first.
        adapter = new MyMeetAdapter(context, handler, meetType);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // ready is dropped at once so a scroll stopping at the end during the refresh
                // cannot add a page.
                ready = false;
                page = 1;
                requestMeets();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            private int lastDy;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // lastDy > 0 restricts load-more to scrolls that went downward, so settling at
                    // the end after an upward scroll fetches nothing.
                    if (ready && hasMore && lastDy>0) {
                        ready = false;
                        adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                        // Example: page 1 shown with rows, so hasMore is true; scrolling down to
                        // the end raises page to 2 before the request, and a failure leaves it at
                        // 2 for the retry.
                        page++;
                        requestMeets();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                this.lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    public void requestMeets() {
        if (meetRequest == null)
            meetRequest = new UserApi<>();
        meetRequest.getMyMeet(meetType, page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResult((MyMeetEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Cleared here as well, which covers requests started by the bus event, the
                // handler or a retry click rather than the scroll listener.
                ready = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ready = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // The spinner is stopped on error too; page is not rolled back, so the failed
                // view's retry asks for the same page.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestMeets();
                        }
                    });
                } else {
                    adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                }
            }


            public void handleResult(MyMeetEntity meetEntity) {
                super.onSuccess(meetEntity);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (meetEntity.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (page == 1) {
                        if (meetEntity.getData() != null && meetEntity.getData().size() > 0) {
                            adapter.setData(meetEntity.getData());
                        } else {
                            if (loadingView != null)
                                loadingView.showEmpty();
                        }
                    } else {
                        adapter.appendData(meetEntity.getData());
                    }
                    // hasMore follows the size of this reply alone: any rows mean another page may
                    // be asked for, none switch the footer to no-more.
                    if (meetEntity.getData() != null && meetEntity.getData() != null && meetEntity.getData().size() > 0) {
                        adapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
                        hasMore=true;
                    } else {
                        adapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
                        hasMore=false;
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(meetEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestMeets();
                            }
                        });
                    } else {
                        adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                    }
                }
                ready = true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    /**
     * Reloads from page 1 only when the event's sequence equals this fragment's meetType.
     */
    public void onEvent(SequenceHolder sequenceHolder) {

        if (sequenceHolder != null) {
            if (meetType == sequenceHolder.getSequence()) {
                page = 1;
                // The views and adapter exist only after initData, so an event arriving earlier
                // changes page but sends nothing.
                if (refreshLayout != null && adapter != null)
                    requestMeets();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }



}
