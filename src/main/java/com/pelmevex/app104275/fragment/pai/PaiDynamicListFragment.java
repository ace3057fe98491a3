/*
 * Pages a vertical list of dynamics through the subclass's requestPage and hands each result to
 * PaiTopicNewAdapter.showPage, whose boolean answer becomes hasMore. The scroll listener, the
 * retry paths and reload share lastId, hasMore, loading and generation. Because of that, a page is
 * asked for only when the list rests on its last row, more is expected and no request is running.
 * reload bumps generation first, so every callback drops answers to requests sent before it.
 * Subclasses pick the endpoint and may redefine what the first page is and how the cursor moves.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.LazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.PaiRecommendHolder;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.fragment.adapter.PaiTopicNewAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地圈的一个动态列表：第一次显示时加载，滑到底部按最后一条的 id 继续加载；
 * 本地圈下拉刷新（PaiRecommendHolder index 2）时从头重新加载。
 */
public abstract class PaiDynamicListFragment extends LazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Built in initView and null before it, which is why the bus handler checks it before
     * reloading.
     */
    PaiTopicNewAdapter adapter;
    /**
     * Used by the subclasses' requestPage; created in initView.
     */
    ForumApi2<BaseResponseEntity<List<InfoFlowPaiEntity>>> loader;
    private LinearLayoutManager layoutManager;
    /**
     * The list handed to the adapter when it is built; the empty checks after showPage read this
     * same reference.
     */
    private List<InfoFlowPaiEntity> entities = new ArrayList<>();
    private final String emptyText;

    /**
     * 最后一条动态的 id，0 表示第一页
     */
    int lastId = 0;
    /**
     * Set as each request starts and cleared in onAfter only by the current generation, so an
     * older, dropped request cannot clear the flag of the one now running.
     */
    private boolean loading = false;
    /**
     * Holds the answer of the last showPage; once false, reaching the bottom asks for nothing
     * until reload sets it true again.
     */
    private boolean hasMore = true;
    /**
     * 每次从第一页重新加载时加一，之前发出的请求的结果不再使用
     */
    private int generation = 0;

    /**
     * 列表底部"点击重试"发来 1，重新加载当前这一页
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Repeats the request with the unchanged lastId, because a failed page never moved the
            // cursor.
            if (msg.what == 1) {
                loadData();
            }
        }
    };

    /**
     * emptyText: 一条动态都没有时显示
     */
    PaiDynamicListFragment(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    protected void initView() {
        // The check keeps a repeated initView from registering twice; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        loader = new ForumApi2<>();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PaiTopicNewAdapter(context, entities, handler, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 21 items in the adapter, the last visible position must be 20
                // before the next page is asked for; the footer switches to loading first so it
                // shows while the request runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading) {
                    adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                    loadData();
                }
            }
        });
        // Only the loading view is shown here; the first request is started from lazyLoad.
        loadingView.showLoading(false);
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    /**
     * Asks for the page after lastId.
     */
    protected abstract void requestPage(ApiResultCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>> callback);

    /**
     * Whether the page asked for is the first one (it replaces the list).
     */
    protected boolean isFirstPage() {
        // Here the cursor alone tells: 0 means nothing has been shown since the last reload.
        return lastId == 0;
    }

    /**
     * A page with dynamics was shown; the next request asks for the one after it.
     */
    protected void nextPage(List<InfoFlowPaiEntity> shown) {
        // Takes the id of the page's last item as the cursor; shown must hold at least one item,
        // since an empty list makes the index -1.
        lastId = shown.get(shown.size() - 1).getId();
    }

    void loadData() {
        loading = true;
        // Captured so the callbacks can tell whether reload ran after this request left. For
        // example, a request sent at generation 3 is ignored once a reload has made it 4.
        final int requestGeneration = generation;
        requestPage(new ApiResultCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>>() {
            @Override
            public void onSuccess(BaseResponseEntity<List<InfoFlowPaiEntity>> response) {
                if (requestGeneration != generation) {
                    return;
                }
                // A non-zero ret goes down the same error path as a network failure, with ret as
                // the code.
                if (response.getRet() != 0) {
                    showError(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // The first page is passed as true so it replaces the list instead of appending;
                // the answer decides whether the cursor moves.
                hasMore = adapter.showPage(response.getData(), isFirstPage());
                if (hasMore) {
                    nextPage(response.getData());
                }
                // Checked after showPage so that an empty first page shows emptyText instead of a
                // blank list.
                if (entities.size() == 0) {
                    loadingView.showEmpty(false, emptyText);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (requestGeneration != generation) {
                    return;
                }
                showError(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (requestGeneration == generation) {
                    loading = false;
                }
            }
        });
    }

    /**
     * 第一页失败时整页显示失败，点击重试；之后的页失败时在列表底部重试。
     */
    private void showError(int code) {
        // The full-page failure view is used only while nothing is listed; once rows exist, even a
        // failed reload falls back to the footer retry so the rows stay visible.
        if (isFirstPage() && entities.size() == 0) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back to the loading view, then the same page again, since lastId has not
                    // changed.
                    loadingView.showLoading(false);
                    loadData();
                }
            });
        } else {
            adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
        }
    }

    /**
     * 从第一页重新加载
     */
    public void reload() {
        // Incremented before the request goes out so any answer still in flight is dropped; then
        // the cursor and hasMore go back to the start.
        generation++;
        lastId = 0;
        hasMore = true;
        loadData();
    }

    /**
     * 列表已经离开顶部（外层的头部不随手指收起/展开）
     */
    public boolean isReady() {
        // canScrollVertically(-1) is true while rows lie above the visible top, so false means the
        // list is at its top; recyclerView is null before binding.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    /**
     * 列表滚回顶部
     */
    public void refresh() {
        if (recyclerView != null) {
            // Jumping to row 20 first caps the animated distance: from row 150 the list jumps to
            // 20 and then scrolls smoothly over 20 rows instead of 150.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 停止滚动并立刻回到顶部
     */
    public void stop() {
        if (recyclerView != null) {
            // stopScroll ends any fling first so it cannot move the list again after the jump.
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 本地圈整页下拉刷新
     */
    public void onEventMainThread(PaiRecommendHolder holder) {
        // Only index 2 applies to these lists; a non-null adapter means initView has run, so the
        // loader and the list exist.
        if (holder.getIndex() == 2 && adapter != null) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, then lets the adapter release what it holds if the view was
        // ever built.
        MyApplication.getBus().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }
}
