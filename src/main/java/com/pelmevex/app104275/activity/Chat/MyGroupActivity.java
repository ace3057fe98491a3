/*
 * Shows the groups the signed-in user has joined in a paged list with pull-to-refresh and
 * scroll-to-load-more. Both triggers and the adapter's handler messages go through getData, which
 * asks ForumApi for the current page. The callback then either replaces the list (page 1) or
 * appends to it (later pages) and sets the footer state. The canLoadMore, hasMore, page and
 * pageFailed flags are shared between the scroll listener and the request callback, and they
 * decide whether and which page is fetched next. Events from the application bus change or remove
 * single entries in place.
 */
package com.pelmevex.app104275.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.MyGroupAdapter;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat.ChatGroupInfo;
import com.pelmevex.app104275.data.chat.ChatUnreadInfo;
import com.pelmevex.app104275.entity.chat.MyGroupEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class MyGroupActivity extends BaseActivity {

    public static final String TAG = "GroupsActivity";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private MyGroupAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    private ForumApi<MyGroupEntity> pageLoader;
    /**
     * Gate for the scroll trigger; onBefore closes it for the life of each request and onAfter
     * reopens it, so a second scroll cannot start an overlapping load.
     */
    private boolean canLoadMore = true;
    /**
     * Starts false, so no load-more can happen until a successful response has returned a
     * non-empty list.
     */
    private boolean hasMore = false;
    /**
     * One-based page sent with each request; a pull-to-refresh resets it to 1 and the scroll
     * trigger advances it.
     */
    private int page = 1;
    // True while the last request for the current page failed, so the next load repeats that page.
    private boolean pageFailed = false;

    /**
     * The adapter is given this handler. Any message stops the refresh spinner, and only what ==
     * 1103 also reloads the current page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            if (msg.what == 1103) {
                MyGroupActivity.this.getData();
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_group);
        setSlidrCanBack();
        // Registering here lets the onEvent methods below receive bus posts; onDestroy
        // unregisters, so the pair must stay together.
        MyApplication.getBus().register(this);
        clearCurrentActivity();
        loadGlobalAd();
        // loadingView is optional here. When it is absent, every failure is shown through the list
        // footer instead.
        if(loadingView != null){
            loadingView.showLoading();
        }
        getData();
    }

    /**
     * Only looks up the toolbar, refresh layout and list views; loadGlobalAd depends on these
     * being set first.
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Sets the toolbar title, attaches the adapter and layout manager, and installs the refresh
     * and scroll listeners that drive paging.
     */
    private void loadGlobalAd() {
        setupToolbar(toolbar, "我的聊天室");
        adapter = new MyGroupAdapter(MyGroupActivity.this, handler);
        layoutManager = new LinearLayoutManager(this);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Closing the gate before the request keeps a scroll event from loading page 2
                // while page 1 is being replaced.
                canLoadMore = false;
                page = 1;
                getData();
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastDy = 0;
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped on the adapter's last item after a
                // downward move (lastDy > 0), with no request in flight and a previous page that
                // was non-empty. For example, with getItemCount 21, a last visible position of 20
                // triggers the load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && canLoadMore && hasMore && lastDy > 0) {
                    canLoadMore = false;
                    adapter.setFooterStatus(FooterViewHolder.STATE_LOADING);
                    // A failed page is requested again instead of skipped. If page 3 failed,
                    // pageFailed stays true and the next scroll asks for page 3 again.
                    if (!pageFailed) {
                        page = page + 1;
                    }
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored here because onScrollStateChanged gets no position or delta of its own.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    /**
     * The loader is created lazily and reused. The request always uses the current page value, so
     * callers set page before calling.
     */
    public void getData() {
        if (pageLoader == null) {
            pageLoader = new ForumApi<>();
        }
        pageLoader.getMyGroups(page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object results) {
                handleSuccess((MyGroupEntity) results);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Marks the page as failed so the next scroll retries it rather than moving on.
                // The retry listener calls getData with the same page.
                pageFailed = true;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if(loadingView != null){
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }else{
                    adapter.setFooterStatus(FooterViewHolder.STATE_AGAIN);
                }
            }

            // Called from onSuccess after the cast; the base onSuccess still runs first.
            public void handleSuccess(MyGroupEntity entity) {
                super.onSuccess(entity);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // ret 0 is the only success code; any other value takes the same failure path as a
                // network error, with the ret value shown as the error code.
                if (entity.getRet() == 0) {
                    pageFailed = false;
                    if(loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Page 1 replaces the adapter contents. An empty first page leaves the old
                    // data in place and shows the empty message on loadingView instead.
                    if (page == 1) {
                        if(entity.getData().getList() != null && entity.getData().getList().size() > 0){
                            adapter.setData(entity.getData().getList());
                        }else{
                            if(loadingView != null) {
                                loadingView.showEmpty("你尚未加入任何群聊\n可以自己创建群聊\n或者去聊天室列表找点感兴趣的");
                            }
                        }
                    } else {
                        adapter.addData(entity.getData().getList());
                    }
                    // hasMore follows only whether this page was non-empty. A full page turns on
                    // the load-more footer, and the first empty page switches to no-more and stops
                    // further scroll loads.
                    if (entity.getData() != null && entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        adapter.setFooterStatus(FooterViewHolder.STATE_LOAD_MORE);
                        hasMore = true;
                    } else {
                        adapter.setFooterStatus(FooterViewHolder.STATE_NO_MORE);
                        hasMore = false;
                    }
                } else {
                    pageFailed = true;
                    if(loadingView != null){
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }else{
                        adapter.setFooterStatus(FooterViewHolder.STATE_AGAIN);
                    }
                }

            }
        });
    }


    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus holds no reference to a finished
        // activity.
        MyApplication.getBus().unregister(this);
    }
    /**
     * When the event is muted and carries a non-zero count, the list entry whose gid equals that
     * count gets status 3. The list is redrawn, the confirmation dialog is shown, and the list is
     * reloaded.
     */
    public void onEvent(ChatGroupInfo single){
        if(single.isMuted() && single.getCount() != 0){
            for(MyGroupEntity.MyGroupList.MyGroupData data : adapter.getDataList()){
                if(data.getGid() == single.getCount()){
                    data.setStatus(3);
                    break;
                }
            }
            adapter.refresh();
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.showInfo("你创建的群已提交后台审核，请耐心等待","确定");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Reloads whatever page is current, not page 1, so after scrolling to page 3 this
            // refetches page 3 and appends it.
            getData();
        }

    }

    /**
     * Removes the first entry whose gid equals the event's unread count and redraws; with no match
     * the list is only refreshed.
     */
    public void onEvent(ChatUnreadInfo unreadInfo){
        for(MyGroupEntity.MyGroupList.MyGroupData data : adapter.getDataList()){
            if(data.getGid() == unreadInfo.getUnreadCount()){
                adapter.getDataList().remove(data);
                // Leaving the loop straight after the removal keeps the for-each iterator from
                // stepping over the changed list.
                break;
            }
        }
        adapter.refresh();
    }
}
