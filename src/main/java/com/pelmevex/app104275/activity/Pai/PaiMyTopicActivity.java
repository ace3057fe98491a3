/*
 * Shows the logged-in user's created and followed topics in one paged RecyclerView with sticky
 * section headers. initData checks login, sets up the views and loads page 1. Pull-to-refresh
 * resets to page 1, and reaching the last row while loading is false fetches the next page. Each
 * response's two lists are merged into PaiTopicAdapter, and the combined count sets the footer
 * state and the loading flag. Errors show the shared loadingView failure or empty screens on page
 * 1, or a footer error on later pages. The handler given to the adapter reloads the current page
 * on TRYAGAIN, and CounterHolder bus events refresh single rows.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.adapter.PaiTopicAdapter;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.general.CounterHolder;
import com.pelmevex.app104275.entity.pai.PaiMyTopicActivityEntity;
import com.pelmevex.app104275.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PaiMyTopicActivity extends BaseActivity {
    /**
     * Current page number; refresh sets it back to 1, scroll-to-bottom increments it, and the
     * retry paths reload whatever value it holds.
     */
    private int page = 1;
    /**
     * Guards the one-time setup of the sticky header decoration and touch listener, so repeated
     * loads do not stack duplicates on the RecyclerView.
     */
    private boolean firstLoad = true;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PaiTopicAdapter adapter;
    private ForumApi2<PaiMyTopicActivityEntity> forumApi;
    private LinearLayoutManager layoutManager;
    /**
     * Message code sent through handler (the adapter receives it) to ask for a reload of the
     * current page.
     */
    public static final int TRYAGAIN = 0x01;
    /**
     * Number of created topics in the first response; the header click handler scrolls to this
     * position for the non-first header.
     */
    private int createdTopicCount = 0;//创建的话题数量
    /**
     * While true the scroll listener will not request another page; it starts true and only a
     * response with at least 20 items clears it.
     */
    private boolean loading = true;
    /**
     * Backing list shared with the adapter; cleared together with the adapter's data whenever page
     * 1 arrives.
     */
    private List<PaiMyTopicActivity_AdapterEntity> topicList = new ArrayList<>();
    /**
     * Registers for bus events before the login check, so the early-finish path still reaches
     * onDestroy, which unregisters.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paimytopic);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlidrCanBack();//滑动返回
        // A logged-out user is sent to LoginActivity and this screen closes without building the
        // list.
        if (!UserSession.getInstance().isLoggedIn()) {// 没有登录，启动登录界面
            Intent toLogin = new Intent(context, LoginActivity.class);
            startActivity(toLogin);
            finish();
            return;
        }
        loadGlobalAd();
        // The order matters: loadGlobalAd creates forumApi and the adapter, which loadPage and its
        // callbacks use.
        clearCurrentActivity();
        loadingView.showLoading(true);//显示loading状态图
        loadPage(page);
    }

    @Override
    protected void initView() {

    }

    /**
     * 点击左上角后，回到上一界面
     */
    private void clearCurrentActivity() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaiMyTopicActivity.this.finish();
            }
        });
    }

    private void loadGlobalAd() {
        tv_name.setText("我的"+ ScreenUtil.getString(R.string.topic_name));
        toolbar.setContentInsetsAbsolute(0, 0);
        forumApi = new ForumApi2<>();
        //下拉刷新
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Refresh only resets page to 1; the page-1 branch of handleSuccess then clears the old
        // rows before adding new ones.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(page);
            }
        });
        //上滑加载更多
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;//layoutManager.findLastVisibleItemPosition()的属性

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Remembers the last visible position on every scroll so the idle-state check can
                // tell whether the bottom was reached.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops on the last adapter row; for example with 21 items,
                // last visible index 20 gives 20 + 1 == 21. Setting loading first blocks a second
                // request until the response arrives.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()
                        && !loading) {
                    loading = true;
                    page++;
                    loadPage(page);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiTopicAdapter(PaiMyTopicActivity.this, topicList, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Given to the adapter so it can trigger a retry; it reloads the field page, so the page that
     * failed is fetched again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadPage(page);//重新加载本页数据
            }
        }
    };
    /**
     * The page parameter shadows the field inside the callback; onError and the page-1 branch
     * below test the requested page, while the retry listeners read the field.
     */
    private void loadPage(final int page) {
        forumApi.getMyTopics(page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((PaiMyTopicActivityEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner in the callback's onAfter hook, so it clears
                // whether the request succeeded or failed.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int state) {
                // Only a failed first page replaces the whole screen with the failure view; later
                // pages keep their rows and show footer state 3 instead.
                if (page == 1) {
                    loadingView.showFailed(true, state);//显示网络加载失败界面
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading(true);//显示loading状态图
                            loadPage(PaiMyTopicActivity.this.page);
                        }
                    });
                } else {
                    adapter.setFooterState(3);//没有网络时的网络加载失败界面
                }
            }

            public void handleSuccess(PaiMyTopicActivityEntity paiMyTopicActivityEntity) {
                super.onSuccess(paiMyTopicActivityEntity);
                try {
                    loadingView.dismissLoadingView();//隐藏loading状态图和加载失败界面
                    // A non-zero ret is a server-side failure: the footer shows the error state,
                    // and on page 1 the failure view receives ret as its state code.
                    if (paiMyTopicActivityEntity.getRet() != 0) {
                        adapter.setFooterState(3);
                        if (PaiMyTopicActivity.this.page == 1) {
                            loadingView.showFailed(true,paiMyTopicActivityEntity.getRet());//数据异常的加载失败界面
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading(true);//显示loading状态图
                                    loadPage(PaiMyTopicActivity.this.page);
                                }
                            });
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;//如果出现异常就直接返回
                }
                // Each list size is read in its own try, so a missing list counts as 0. For
                // example, 12 created and 8 followed give num 20.
                int num = 0;//用于记录创建和查看的数量相加后总数
                try {
                    int createdSize = 0;
                    int followedSize = 0;
                    try {
                        createdSize = paiMyTopicActivityEntity.getData().getMy_created_topics().size();
                    }catch (Exception e){
                        createdSize = 0;
                    }
                    try {
                        followedSize = paiMyTopicActivityEntity.getData().getMy_followed_topics().size();
                    }catch (Exception e){
                        followedSize = 0;
                    }
                    num = createdSize + followedSize;
                    // A first page replaces everything; an empty result (num 0) also shows the
                    // empty view, whose click reloads the field page.
                    if (page == 1) {
                        adapter.clearData();
                        topicList.clear();
                        if (num == 0) {//数量为空处理
                            loadingView.showEmpty(true, context.getString(R.string.pai_mytopic_empty));
                            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading(true);
                                    loadPage(PaiMyTopicActivity.this.page);
                                }
                            });
                        }
                    }
                    // Appends both lists at the current item count, so later pages go after the
                    // rows already shown.
                    adapter.addData(paiMyTopicActivityEntity.getData().getMy_created_topics(),paiMyTopicActivityEntity.getData().getMy_followed_topics(), adapter.getItemCount());//添加一合并后的数据页

                    if (createdSize<5 || followedSize<5){
                        adapter.setFooterState(2);
                    }
                    // 20 or more combined items counts as a full page: loading is cleared and
                    // footer state 1 allows the next fetch. With 10 + 5 = 15, loading stays true
                    // and footer state 2 ends paging.
                    if (num >= 20) {
                        loading = false;
                        adapter.setFooterState(1);//显示加载更多的状态
                    } else {
                        loading = true;
                        adapter.setFooterState(2);//显示隐藏加载更多的状态
                    }

                    // Runs once, on the first successful parse; createdTopicCount therefore
                    // reflects page 1 only.
                    if (firstLoad) {
                        firstLoad = false;
                        createdTopicCount = createdSize;//取出创建的话题数量
                        //添加RecyclerView头部分类标签
                        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                        recyclerView.addItemDecoration(headersDecor);
                        StickyRecyclerHeadersTouchListener headerItemDecoration = new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
                        headerItemDecoration.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                            @Override public void onHeaderClick(View headerView, int adapterPosition, long headerId) {
                                // Header id 1 scrolls to the top; any other header scrolls to the
                                // position equal to the first page's created-topic count.
                                if (headerId == 1){
                                    recyclerView.smoothScrollToPosition(0);
                                }else {
                                    recyclerView.smoothScrollToPosition(createdTopicCount);
                                }
                            }
                        });
                        recyclerView.addOnItemTouchListener(headerItemDecoration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bus callback: refreshes the one adapter row whose position the event carries.
     */
    public void onEvent(CounterHolder holder) {
        int position = holder.getPosition();
        adapter.refreshItem(position);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus registration made in initData, so events stop reaching this activity
        // after it is destroyed.
        MyApplication.getBus().unregister(this);
    }
}
