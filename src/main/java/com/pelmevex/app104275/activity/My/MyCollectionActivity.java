/*
 * Shows the signed-in user's collected items in a swipe-menu list, with pull-to-refresh and paging
 * when the list is scrolled to its end. initData runs clearCurrentActivity, which inflates and
 * binds the layout, wires the refresh and back handlers, and calls loadGlobalAd to build the
 * adapter, swipe menu and scroll listener; only after that does the first load start. Every load
 * goes through loadCollections, whose callback fills the adapter and moves two cursors,
 * minForumFavId and minPaiFavId, down to the smallest ids returned. The refresh listener, the
 * scroll listener and that callback all share page, isLoadingMore and the two cursors.
 */
package com.pelmevex.app104275.activity.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.CollectionListAdapter;
import com.pelmevex.app104275.api.PostApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.collection.CollectionEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Function: 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.listView)
    SwipeMenuRecyclerView mListView;
    @BindView(R.id.coll_swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.coll_title)
    TextView collTitle;

    public static final String USER_ID = "uid";
    private String userId = null;

    /**
     * Message code for refreshHandler: when the handler gets it, it reloads the current page. The
     * handler is passed to the adapter at construction.
     */
    public static final int TRYAGAIN = 0X01;
    private LinearLayoutManager layoutManager;
    private PostApi<CollectionEntity> collectionRequest;

    /**
     * One-based page counter. The scroll listener increments it and a refresh resets it to 1. The
     * number itself is not sent to the server; it only tells the callback whether a reply is the
     * first page, which clears the list and may show the empty or failed views.
     */
    private int page = 1;
    private CollectionListAdapter adapter;
    /**
     * Guard so that reaching the bottom starts only one request at a time. The scroll listener
     * sets it when a load starts and an empty page sets it as well. Only a page that returns rows
     * sets it false again, so after an empty page or an error no further scroll loads start.
     */
    private boolean isLoadingMore = false;

    private List<CollectionEntity.DataEntity> collectionList = new ArrayList<>();
    /**
     * Built without an explicit Looper, so it runs on the thread that constructs the activity. A
     * TRYAGAIN message reloads with the current page value.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int tag = msg.what;
            if (tag == TRYAGAIN) {
                loadCollections(page);
            }
        }
    };

    // 获取更多时，帖子中最小的收藏id，排序依据
    private String minForumFavId = "";
    // 获取更多时，视频中最小的收藏id，排序依据
    private String minPaiFavId = "";

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the load, because it creates collectionRequest and the adapter and binds
        // the views that the callback uses.
        clearCurrentActivity();

        // The full-screen loading view stays up until a reply or an error replaces it.
        loadingView.showLoading(true);
        loadCollections(page);
    }

    @Override
    protected void initView() {

    }

    private void clearCurrentActivity() {
        setContentView(R.layout.activity_personal_collection);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // 初始化数据
        userId = getIntent().getExtras().getString(USER_ID, "");
        collTitle.setText("我的收藏");
        collectionRequest = new PostApi<>();
        // 设置下拉刷新颜色
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from the top: page 1 clears the adapter when the reply
                // arrives, and empty cursors stop the server from filtering below old ids.
                page = 1;
                minForumFavId = "";
                minPaiFavId = "";
                loadCollections(page);
            }
        });

        // 点击返回键，关闭当前页
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets up the list and adapter. It must follow ButterKnife.bind, which fills mListView.
        loadGlobalAd();
    }

    private void loadGlobalAd() {
        // The adapter gets refreshHandler so it can post TRYAGAIN back to this activity.
        adapter = new CollectionListAdapter(context, refreshHandler);
        layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mListView.setHasFixedSize(true);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setAdapter(adapter);
        mListView.setSwipeMenuCreator(swipeMenuCreator);
        mListView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        // 滑到底部时加载下一页
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last adapter position visible. For
                // example, with a count of 10, a last visible position of 9 gives 9 + 1 == 10 and
                // triggers a load. isLoadingMore blocks repeats while a load is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lastVisiblePosition + 1) == adapter.getItemCount()) &&
                        !isLoadingMore) {
                    isLoadingMore = true;
                    adapter.setFooterState(11);
                    page++;
                    loadCollections(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so that onScrollStateChanged can check it when
                // scrolling goes idle.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadCollections(int requestPage) {
        // Sends the session uid and the current cursors, not page or the intent's userId.
        // requestPage is only captured by the callback, so it can tell a first-page reply from a
        // later one.
        collectionRequest.getMyCollections(UserSession.getInstance().getUid() + "", minForumFavId, minPaiFavId,
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((CollectionEntity) response);

                    }

                    public void handleResult(CollectionEntity response) {
                        super.onSuccess(response);
                        try {
                            loadingView.dismissLoadingView();
                            // A ret of 0 takes the data path. Any other value is handled like a
                            // network error.
                            if (response.getRet() == 0) {
                                int size = response.getData().size();

                                // On the first page the old rows are cleared so a refresh replaces
                                // the list instead of appending to it. An empty first page also
                                // shows the empty placeholder.
                                if (requestPage == 1) {
                                    adapter.clear();
                                    if (size == 0) {
                                        loadingView.showEmpty(R.mipmap.icon_empty, "空空如也~收藏点什么吧~", true);
                                    }
                                }
                                // A page with rows reopens paging and sets footer state 10. An
                                // empty page keeps isLoadingMore true and sets state 12.
                                if (size > 0) {
                                    isLoadingMore = false;
                                    adapter.setFooterState(10);
                                } else {
                                    isLoadingMore = true;
                                    adapter.setFooterState(12);
                                }

                                // Rows are appended at the current item count, so later pages go
                                // after earlier ones.
                                adapter.addItems(response.getData(), adapter.getItemCount());

                                // A short page overrides the footer. For example, 3 rows first set
                                // state 10 and then 12, while isLoadingMore stays false.
                                if (size < 5) {
                                    adapter.setFooterState(12);
                                }
                                // Runs after the rows are added, so the next request continues
                                // below the smallest ids on this page.
                                updateMinFavIds(response.getData());
                            } else {
                                // On a later page a failure only changes the footer. On the first
                                // page it also shows the full-screen failed view, whose click
                                // reloads with the current page value.
                                adapter.setFooterState(13);
                                if (requestPage == 1) {
                                    loadingView.showFailed(response.getRet());
                                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadCollections(page);
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            // Stops the pull-to-refresh spinner once a request ends, whether it
                            // succeeded or failed, and only if the spinner is showing.
                            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                                swiperefreshlayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int responseCode) {
                        try {
                            // Mirrors the non-zero ret branch of handleResult, but passes the HTTP
                            // response code to the failed view.
                            adapter.setFooterState(13);
                            if (requestPage == 1) {
                                loadingView.showFailed(responseCode);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadCollections(page);
                                    }
                                });
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                }
        );
    }

    /**
     * 更新过滤变量
     */
    private void updateMinFavIds(List<CollectionEntity.DataEntity> list) {

        // A source with no rows on this page keeps its cursor from the previous page (a refresh
        // resets both to ""), since "0" would ask for that source from the top again.
        List<Integer> integersPai = new ArrayList<Integer>();
        List<Integer> integersForum = new ArrayList<Integer>();

        // An empty page returns before either cursor changes.
        if (list.size() == 0) {
            return;
        }
        try {
            for (int i = 0; i < list.size(); i++) {
                CollectionEntity.DataEntity entity = list.get(i);
                // Rows with source 0 feed minPaiFavId. Every other source value feeds
                // minForumFavId.
                if (entity.getSource() == 0) {
                    integersPai.add(entity.getFavid());
                } else {
                    integersForum.add(entity.getFavid());
                }
            }

            // For example, Pai fav ids 40, 35 and 52 give "35". An empty list is skipped, which
            // leaves its cursor as it was.
            if (!integersPai.isEmpty()) {
                minPaiFavId = String.valueOf(Collections.min(integersPai));
            }
            if (!integersForum.isEmpty()) {
                minForumFavId = String.valueOf(Collections.min(integersForum));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //菜单创建器。在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The delete button is 70dp wide, converted to pixels for this screen.
            int width = ScreenUtil.dp2px(context, 70.0F);

            int color = Color.rgb(249, 63, 37);

            SwipeMenuItem collectionItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(color)) // 设置颜色
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // The right menu holds this one item, so the click listener sees it as menuPosition 0.
            rightMenu.addMenuItem(collectionItem); // 添加到右侧菜单

        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the row is removed. Removal is left to the adapter's
            // deleteItem, which gets the adapter position.
            closeable.smoothCloseMenu();
            if (menuPosition == 0) {
                adapter.deleteItem(adapterPosition);
            }
        }
    };


    @Override
    public void onBackPressed() {
        finish();
    }
}
