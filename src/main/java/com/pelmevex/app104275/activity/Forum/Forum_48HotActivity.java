/*
 * Shows a paged list of forum threads fetched with sort key "hits", with pull-to-refresh and
 * load-more when the list is scrolled to its end. initData binds the views, configures the list
 * and its adapter, sets the button listeners, shows the loading view and requests page 1. Each
 * response goes through handleEntity, which replaces or appends rows and sets isLoading and the
 * adapter's footer state. The scroll listener requests the next page only while isLoading is
 * false. Errors on page 1 show a retry view; errors on later pages only change the footer.
 */
package com.pelmevex.app104275.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Forum.adapter.HotForumAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.forum.Forum_48HotActivityEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Forum_48HotActivity extends BaseActivity{

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_publish)
    ImageButton imv_publish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private HotForumAdapter adapter;
    /**
     * Gate for scroll paging. It starts true so that scrolling requests nothing before the first
     * page arrives, and it is set false only after a page that returned rows.
     */
    private boolean isLoading = true;
    /**
     * Last page requested. Pull-to-refresh resets it to 1, and scroll paging increments it before
     * each request.
     */
    private int page = 1;
    private ThreadApi<Forum_48HotActivityEntity> dataLoader;

    private String sortType = "hits";
    private List<Forum_48HotActivityEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * Message code that handler answers by reloading the current page; the same handler is passed
     * to the adapter.
     */
    public static final int TRYAGAIN = 0X001;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_48hot);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
        loadGlobalAd();
        loadingView.showLoading();
        loadData(page,sortType);
    }

    /**
     * Configures the toolbar, the loader, the swipe refresh and the list. It must run before
     * loadData, because the request callbacks use dataLoader and adapter.
     */
    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        dataLoader=new ThreadApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and handleEntity clears the adapter when that
                // page arrives.
                page=1;
                loadData(page,sortType);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped with the last adapter position
                // visible. With 21 items, the last visible position must be 20, since 20 + 1 ==
                // 21. Setting isLoading first blocks repeat triggers until a response resets it.
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1==adapter.getItemCount()&&!isLoading){
                    isLoading=true;
                    page++;
                    loadData(page,sortType);
                    LogUtil.d("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        adapter = new HotForumAdapter(this,dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置点击事件
     *
     */
    private void loadGlobalAd(){
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "点击了发布", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载数据
     * @param page
     */
    private void loadData(int page, final String sortType){
        dataLoader.getThreadsByOrder(page, sortType, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleEntity((Forum_48HotActivityEntity) entity);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the refresh spinner after every request, whatever its outcome;
                    // exceptions here are only printed.
                    if (swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int UrlRequsetCode) {
                // page here is the loadData parameter, that is, the page this particular request
                // was for.
                if (page == 1){
                    loadingView.showFailed(UrlRequsetCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading();
                            // The retry uses the field page, which holds the page most recently
                            // requested.
                            loadData(Forum_48HotActivity.this.page, sortType);
                        }
                    });
                } else {
                    // A later page failed: the rows already shown stay, and only the footer
                    // changes to state 3.
                    adapter.setFooterState(3);
                }
            }

            public void handleEntity(Forum_48HotActivityEntity entity) {
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0){

                        // Counts the rows in this response only; the count decides whether paging
                        // continues.
                        int totalNums = entity.getData().size();

                        // For page 1 the old rows are dropped first, so a refresh replaces the
                        // list; an empty page 1 shows the empty view.
                        if (page == 1) {
                            adapter.clear();
                            if (totalNums == 0)
                                loadingView.showEmpty();
                        }
                        // New rows are inserted at position getItemCount(), after what is already
                        // shown.
                        adapter.addData(entity.getData(), adapter.getItemCount());
                        if (totalNums > 0) {
                            isLoading = false;
                            adapter.setFooterState(1);
                        } else {
                            // An empty page stops scroll paging: isLoading stays true until a
                            // later response brings rows.
                            isLoading = true;
                            adapter.setFooterState(2);
                        }
                    }else{
                        // A nonzero ret counts as failure. On page 1 its code is shown with a
                        // retry, the same as in onError.
                        adapter.setFooterState(3);
                        if (page == 1){
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading();
                                    loadData(Forum_48HotActivity.this.page, sortType);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }});
    }

    /**
     * Created during activity construction on the main thread, so a TRYAGAIN message reloads on
     * that thread's looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==TRYAGAIN){
                loadData(page,sortType);
            }
        }
    };

    /**
     * Back always just finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
