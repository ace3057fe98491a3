/*
 * Shows one forum's thread list from the server in a RecyclerView, loads further pages on scroll,
 * and reloads on bus events. initData registers on the application bus, reads the forum id, builds
 * the adapter, fetches page 1 and then attaches the scroll listener, in that order, because
 * loadFeed and the listener both use the adapter. Each successful response replaces the list on
 * page 1 or appends on later pages, and a ModuleList event is then posted. The fragment stays on
 * the bus only from initData or onResume until the next onPause, onStop or onDestroy.
 */
package com.pelmevex.app104275.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.infoflow2.InfoFlowListAdapter;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.CodeHolder;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.data.forum.IndexHolder;
import com.pelmevex.app104275.data.forum.ModuleList;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.squareup.okhttp.Request;

public class ForumPlateHotFragment extends BaseFragment2 {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private InfoFlowListAdapter adapter;
    private VirtualLayoutManager layoutManager;

    /**
     * 1-based page to request next: page 1 replaces the list and any higher page appends; the
     * scroll listener raises it and reload events set it back to 1.
     */
    private int page = 1;
    private String fid;
    /**
     * Sort value sent with every request; it stays -1 until a CodedLabel event sets it.
     */
    private int sortType = -1;
    private ThreadApi<ModuleDataEntity> loader;

    @Override
    protected void initData() {
        if (!MyApplication.getBus().isRegistered(ForumPlateHotFragment.this))
            MyApplication.getBus().register(ForumPlateHotFragment.this);

        // getArguments() must be non-null; a missing "fid" key leaves fid null, and that null is
        // passed to the request.
        fid = getArguments().getString("fid");
        initViews();
        loadFeed();
        bindScrollListener();
    }


    private void initViews() {
        loader = new ThreadApi();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new InfoFlowListAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setListType(2);
    }


    private void loadFeed() {
        // Requests the current page with the fixed arguments 3, 0 and null, where the publish list
        // passes its own tab value, filter type and keyword; a success reaches onFeedLoaded.
        loader.getThreadsByTab(page, sortType, fid, 3, 0, null, new ApiResultCallback() {
            @Override
            public void onSuccess(Object responseInfo) {
                onFeedLoaded((ModuleDataEntity) responseInfo);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                // After the base error handling, a tap on the failure view retries the same page,
                // since page is not rolled back on error.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                });
            }

            // Only ret 0 with non-null data counts as loaded. A non-empty feed re-arms paging and
            // either replaces the list (page 1) or appends to it; an empty feed marks no more
            // pages; anything else sets load state 3. The ModuleList event is posted in all three
            // cases, but not when an exception, such as one from a null entity, is caught first.
            public void onFeedLoaded(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        if ((entity.getData().getFeed() != null) && (entity.getData().getFeed().size() > 0)) {
                            adapter.setLoadState(FooterViewHolder.STATE_LOAD_MORE);
                            if (page == 1) {
                                adapter.clearEntities();
                                adapter.addEntities(entity.getData().getFeed());
                            } else {
                                adapter.addEntities(entity.getData().getFeed());
                            }
                        } else {
                            adapter.setLoadState(FooterViewHolder.STATE_NO_MORE);
                        }
                    } else {//加载失败
                        adapter.setLoadState(3);
                    }
                    ModuleList moduleList = new ModuleList();
                    MyApplication.getBus().post(moduleList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void bindScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops, the last adapter position is
                // visible and the adapter reports it can load; e.g. with 21 items the last visible
                // position must be 20. The footer is set to STATE_LOADING before the request goes
                // out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadingState()) {
                    page++;
                    adapter.setLoadState(FooterViewHolder.STATE_LOADING);
                    loadFeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll so the idle check compares against the latest visible
                // position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void scrollToTop() {
        if (rv_content == null)
            return;

        // When the list is far down, it first jumps to position 20 so the smooth scroll starts
        // near the top; from position 150 it snaps to 20 and then animates to 0.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(CodeHolder codeHolder) {
        // Only code 2 scrolls this list; other codes are ignored here.
        if (codeHolder.getCode() == 2) {
            scrollToTop();
        }
    }

    public void onEvent(IndexHolder h) {
        // Index 2 reloads this list from page 1; other indexes are ignored.
        if (h.getIndex() == 2) {
            page = 1;
            loadFeed();
        }
    }

    public void onEvent(CodedLabel d) {
        // Stores the new sort and re-runs initData, which re-reads the arguments, builds a new
        // adapter and layout manager, and fetches page 1.
        page = 1;
        sortType = d.getCode();
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the fragment unregisters in onPause, onStop and onDestroy and re-registers in
        // onResume only when absent, it handles bus events only while resumed.
        MyApplication.getBus().unregister(ForumPlateHotFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(ForumPlateHotFragment.this);
    }

    public boolean isScrolled() {
        try {
            if (rv_content == null || layoutManager == null)
                return false;

            // True once the first fully visible position is past 0, that is, when the top item is
            // not fully shown; false while views are unbound or when the lookup throws.
            return (layoutManager.findFirstCompletelyVisibleItemPosition() > 0);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(ForumPlateHotFragment.this))
            MyApplication.getBus().register(ForumPlateHotFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(ForumPlateHotFragment.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }
}
