/*
 * Shows one tag of a special topic as a list of info-flow modules, paged by page number plus the
 * last_time cursor returned by HomeApi.getSectionTagThreads. The first page comes either from the
 * topic screen through setData, held in pendingList if the view is not built yet, or, for a tab
 * created with needLoad, from loadFirstPage the first time the tab is visible. After a first page,
 * page is 2, and stopping the scroll at the last item calls loadData for the next page; each
 * success stores the new last_time and increments page. getScrollableView exposes the RecyclerView
 * to the enclosing scrollable layout.
 */
package com.pelmevex.app104275.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.infoflow2.InfoFlowListAdapter;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.home.HomeSpecialTopicEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app104275.wedgit.scrollablelayoutlib.ScrollableHelper;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 专题页的一个标签：这个标签下的资讯模块列表。第一页由专题页取到后交给 setData；
 * 其余标签（needLoad）在第一次显示时自己取第一页；滑到底部时按 last_time 继续取下一页。
 */
public class HomeTopicFragment extends BaseFragment2 implements ScrollableHelper.ScrollableContainer {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private InfoFlowListAdapter adapter;
    private VirtualLayoutManager layoutManager;
    private HomeApi<HomeSpecialTopicEntity> loader;

    private int topicId;
    private int tagId;
    private boolean needLoad;
    private int page = 1;
    /**
     * Cursor sent with each request and replaced by each response's last_time; 0 on a fresh first
     * page.
     */
    private int lastTime = 0;
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * 页面还没建好时专题页就送来的第一页，建好后再显示
     */
    private List<ModuleItemEntity> pendingList;

    /**
     * @param position 标签在专题页里的位置
     * @param topicId  专题 id
     * @param tagId    标签 id（没有标签时为 0）
     * @param needLoad 第一次显示时是否自己加载第一页
     */
    public static HomeTopicFragment newInstance(int position, int topicId, int tagId, boolean needLoad) {
        HomeTopicFragment fragment = new HomeTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("topic_id", topicId);
        bundle.putInt("tag_id", tagId);
        bundle.putBoolean("need_load", needLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    protected void initView() {
        // Without arguments the ids stay 0 and needLoad stays false.
        if (getArguments() != null) {
            topicId = getArguments().getInt("topic_id", 0);
            tagId = getArguments().getInt("tag_id", 0);
            needLoad = getArguments().getBoolean("need_load", false);
        }
        loader = new HomeApi<>();
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowListAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // page > 1 keeps scroll paging off until a first page has been shown, since
                // showFirstPage and a successful first loadData both leave page at 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading && page > 1) {
                    adapter.setLoadState(FooterViewHolder.STATE_LOADING);
                    loadData();
                }
            }
        });
        // A first page delivered before the view existed is shown now and released; otherwise a
        // visible needLoad tab fetches its own first page.
        if (pendingList != null) {
            showFirstPage(pendingList);
            pendingList = null;
        } else if (needLoad && getUserVisibleHint()) {
            loadFirstPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter != null means initView has run; if the tab becomes visible before that,
        // initView's own check starts the load instead.
        if (isVisibleToUser && needLoad && adapter != null) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        // Cleared first so a repeated visibility call does not start a second first-page request.
        needLoad = false;
        page = 1;
        lastTime = 0;
        loadingView.showLoading(false);
        loadData();
    }

    /**
     * 专题页取到的这个标签的第一页
     */
    public void setData(int lastTime, List<ModuleItemEntity> list) {
        // Clearing needLoad stops the tab from also fetching its own first page when it becomes
        // visible.
        needLoad = false;
        this.lastTime = lastTime;
        // Before initView the list is kept in pendingList and shown once the view is built.
        if (adapter == null) {
            pendingList = list;
            return;
        }
        showFirstPage(list);
    }

    private void showFirstPage(List<ModuleItemEntity> list) {
        // The topic screen's data counts as page 1, so the next request asks for page 2 with the
        // stored lastTime.
        page = 2;
        adapter.clearEntities();
        adapter.addEntities(list);
        hasMore = list != null && list.size() > 0;
        adapter.setLoadState(hasMore ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE);
    }

    private void loadData() {
        loading = true;
        loader.getSectionTagThreads(topicId, tagId, page, lastTime, new ApiResultCallback<HomeSpecialTopicEntity>() {
            @Override
            public void onSuccess(HomeSpecialTopicEntity entity) {
                if (entity.getRet() != 0 || entity.getData() == null) {
                    showError(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                List<ModuleItemEntity> list = entity.getData().getList();
                // Page 1 replaces the list, whether on first load or a retry; later pages append.
                if (page == 1) {
                    adapter.clearEntities();
                }
                adapter.addEntities(list);
                lastTime = entity.getData().getLast_time();
                hasMore = list != null && list.size() > 0;
                adapter.setLoadState(hasMore ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE);
                // Incremented only on success, so a failed page is requested again with the same
                // number and lastTime on retry.
                page++;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }
        });
    }

    private void showError(int code) {
        // A failed first page shows the full-screen failure with a retry that reloads it; a failed
        // later page switches the footer to its retry state.
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    loadData();
                }
            });
        } else {
            adapter.setLoadState(FooterViewHolder.STATE_AGAIN);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
