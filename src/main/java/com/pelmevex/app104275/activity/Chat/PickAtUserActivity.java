/*
 * Loads the list from getAtUserList for the group id taken from the Intent extra groupId, and
 * shows it in a fast-scrolling IndexableListView. initData binds the views, sets up the list and
 * pull-to-refresh, then calls getData. The first load shows loadingView; every later reload comes
 * from pull-to-refresh or from tapping retry on the failed view. getData sends its request through
 * a ForumApi created once and then reused, and the callback either fills the adapter or shows the
 * failure state.
 */
package com.pelmevex.app104275.activity.Chat;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.PickAtUserAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.chat.PickAtUserEntity;
import com.pelmevex.app104275.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

public class PickAtUserActivity extends BaseActivity {
    public static final String TAG = "PickAtUserActivity";
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private IndexableListView listView;

    private PickAtUserAdapter adapter;
    private ForumApi<PickAtUserEntity> dataRequest;
    private int groupId;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_at_user);
        if (getIntent() != null) {
            // A missing extra leaves groupId at 0, and that value is still sent with the request.
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        setSlidrCanBack();
        clearCurrentActivity();
        loadGlobalAd();
        getData();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (IndexableListView) findViewById(R.id.listView);

    }

    /**
     * Shows the loading state before the first request and makes pull-to-refresh reload through
     * getData.
     */
    private void loadGlobalAd() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        setupToolbar(toolbar, "我的聊天室");
        adapter = new PickAtUserAdapter(this);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }


    /**
     * Each call sends a new request; the ForumApi instance is created on first use and reused
     * afterwards.
     */
    public void getData() {
        if (dataRequest == null) {
            dataRequest = new ForumApi<>();
        }
        dataRequest.getAtUserList(groupId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The untyped response is cast to PickAtUserEntity and handled in handleResult.
                handleResult((PickAtUserEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Stops the pull-to-refresh spinner so a failed reload does not leave it spinning,
                // then shows the error code with a retry that calls getData again.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            public void handleResult(PickAtUserEntity response) {
                super.onSuccess(response);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Success needs both a response and its data. Otherwise the failed view shows the
                // response's ret code, or 0 when the response is null, with the same retry.
                if (response != null && response.getData() != null) {
                    adapter.setData(response.getData());
                    loadingView.dismissLoadingView();
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(response != null ? response.getRet() : 0);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Public, with a single View parameter: the signature a layout onClick attribute needs. It
     * only finishes the activity.
     */
    public void back(View v) {
        finish();
    }
}
