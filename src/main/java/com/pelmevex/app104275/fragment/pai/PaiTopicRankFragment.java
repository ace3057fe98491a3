/*
 * Topic list page whose type argument, written by newInstance and read in initView, makes
 * requestPage call either the ranking endpoint or the newest-topics endpoint with the base's page
 * counter. Results go into the topics list handed to PaiNewTopicAdapter, and this class reads that
 * list's size to place inserts and detect an empty list. failsWholePage tells PagedListFragment to
 * treat a failure as full-page only while nothing has loaded yet.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.PagedListFragment;
import com.pelmevex.app104275.entity.pai.PaiNewTopicEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiNewTopicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场的一页："type" 0 为话题排行，1 为最新话题；按页加载，可以关注话题。
 * 列表底部：1 加载中，2 没有更多，3 失败（"点击重试"发来 2）。
 */
public class PaiTopicRankFragment extends PagedListFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiNewTopicAdapter adapter;
    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();
    private ForumApi2<PaiNewTopicEntity> loader;
    private int type;

    public PaiTopicRankFragment() {
        // Retry message 2, loading footer 1 and failed footer 3, in the order the
        // PagedListFragment constructor takes them.
        super(2, 1, 3);
    }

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
            // A missing key gives 0, and missing arguments leave type at 0 too, so either way the
            // ranking endpoint is used.
            type = getArguments().getInt("type", 0);
        }
        loader = new ForumApi2<>();
        adapter = new PaiNewTopicAdapter(context, topics, handler);
        setUpList(recyclerView, swiperefreshlayout, adapter);
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }

    @Override
    protected void requestPage() {
        PageCallback<PaiNewTopicEntity> callback = new PageCallback<PaiNewTopicEntity>() {
            @Override
            public void onSuccess(PaiNewTopicEntity entity) {
                if (!accepted(entity.getRet())) {
                    return;
                }
                // The list is cleared before the data check, so a refresh that returns nothing
                // still empties the list.
                if (page == 1) {
                    adapter.clearTopics();
                }
                if (entity.getData() != null && entity.getData().size() > 0) {
                    // 追加到已有话题之后（位置从 1 数起）
                    adapter.insertTopics(entity.getData(), topics.size() + 1);
                    // The page counter only moves on a non-empty reply; an empty reply sets
                    // hasMore to false instead.
                    page++;
                    hasMore = true;
                } else {
                    hasMore = false;
                    adapter.setFooterState(2);
                    // The empty view only appears when nothing at all is shown; an empty later
                    // page just sets footer 2.
                    if (topics.size() == 0) {
                        loadingView.showEmpty(false, "还没有话题");
                    }
                }
            }
        };
        // Any type other than 0 selects the newest-topics endpoint.
        if (type == 0) {
            loader.getTopicsRank(page, callback);
        } else {
            loader.getNewTopics(page, callback);
        }
    }

    @Override
    protected boolean failsWholePage() {
        // For example, a failure on page 1 with 0 topics is full-page, while a failure on a page-1
        // refresh that already shows 20 topics is not.
        return page == 1 && topics.size() == 0;
    }

    @Override
    public void scrollToTop() {
        // recyclerView is null when the view is not bound, so the call is skipped then.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
