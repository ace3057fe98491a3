package com.pelmevex.app104275.fragment.pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.pai.PaiNewTopicEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiNewTopicAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场的一页："type" 0 为话题排行，1 为最新话题；按页加载，可以关注话题。
 */
public class PaiTopicRankFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiNewTopicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();
    private ForumApi2<PaiNewTopicEntity> loader;
    private int type;
    private int page = 1;
    private boolean loading = false;
    private boolean hasMore = true;

    /**
     * 列表底部"点击重试"发来 2
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2 && isAdded()) {
                adapter.setFooterState(1);
                loadData();
            }
        }
    };

    public static PaiTopicRankFragment newInstance(int type) {
        PaiTopicRankFragment fragment = new PaiTopicRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        loader = new ForumApi2<>();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PaiNewTopicAdapter(context, topics, handler);
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                hasMore = true;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading) {
                    adapter.setFooterState(1);
                    loadData();
                }
            }
        });

        loadingView.showLoading(false);
        loadData();
    }

    private void loadData() {
        loading = true;
        ApiResultCallback<PaiNewTopicEntity> callback = new ApiResultCallback<PaiNewTopicEntity>() {
            @Override
            public void onSuccess(PaiNewTopicEntity entity) {
                if (entity.getRet() != 0) {
                    showError(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                if (page == 1) {
                    adapter.clearTopics();
                }
                if (entity.getData() != null && entity.getData().size() > 0) {
                    // 追加到已有话题之后（位置从 1 数起）
                    adapter.insertTopics(entity.getData(), topics.size() + 1);
                    page++;
                    hasMore = true;
                } else {
                    hasMore = false;
                    adapter.setFooterState(2);
                    if (topics.size() == 0) {
                        loadingView.showEmpty(false, "还没有话题");
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                swiperefreshlayout.setRefreshing(false);
            }
        };
        if (type == 0) {
            loader.getRecommendPosts(page, callback);
        } else {
            loader.getLatestPosts(page, callback);
        }
    }

    private void showError(int code) {
        if (page == 1 && topics.size() == 0) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    loadData();
                }
            });
        } else {
            adapter.setFooterState(3);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
