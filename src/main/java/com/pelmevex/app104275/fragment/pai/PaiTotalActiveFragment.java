/*
 * Shows a lazily loaded, paged list of active users, fetched with ForumApi2.getHotUserList into a
 * PaiTotalActiveAdapter. lazyLoad registers the fragment on the app bus, sets up the views and
 * requests the first page. Pull-to-refresh, stopping at the list end, a 1204 message from the
 * adapter and scrollToTop all call loadData. The shared page counter moves forward only in
 * handleEntity, and a response whose request page no longer matches the counter is dropped.
 * isFirstLoad decides whether a failure goes to the full-screen loadingView or to the adapter
 * footer.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.base.LazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ListPagingState;
import com.pelmevex.app104275.entity.pai.PaiTotalActiveEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiTotalActiveFragment extends LazyFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initViews, which runs from lazyLoad, so it is null before the first lazy load and
     * again after onDestroy. handleEntity and the error path check for null.
     */
    private PaiTotalActiveAdapter adapter;

    private boolean isFirstLoad = true;
    private String tag;
    private List<PaiTotalActiveEntity.DataEntity> dataList;

    private LinearLayoutManager layoutManager;
    private ForumApi2<PaiTotalActiveEntity> presenter;

    private int page = 1;
    /**
     * True while no request is running: onBefore clears it and onAfter sets it. The scroll
     * listener asks for more only while it is true.
     */
    private boolean isLoading = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter receives this handler in initViews. Message 1204 requests the page held
            // in page and shows footer state 5.
            if (msg.what == 1204) {
                loadData();
                adapter.setFooterState(5);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitotalhactive;
    }

    @Override
    protected void init() {

    }

    @Override
    public void lazyLoad() {

        MyApplication.getBus().register(this);
        presenter = new ForumApi2<>();
        // The class name tags the user-list requests and lets onDestroy cancel image loads through
        // ImageLoader.cancelTag.
        tag = getClass().getName();
        initViews();
        loadData();
    }

    private void initViews() {
        //滑动刷新控件的颜色渐变
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);//固定大小的RecyclerView
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaiTotalActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFooterState(5);
                // Setting page back to 1 makes the next successful response clear the adapter
                // before appending. A response to an older page request then fails the requestPage
                // check in onSuccess.
                page =1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when the last adapter position is visible, scrolling has stopped
                // and no request is running. For example, with 21 items and last visible position
                // 20, 20 + 1 equals 21.
                if((layoutManager.findLastVisibleItemPosition()+1) == adapter.getItemCount() && newState==RecyclerView.SCROLL_STATE_IDLE && isLoading) {
                    adapter.setFooterState(5);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        // Keeps the page number from the time of the request, so onSuccess can compare it with the
        // current counter.
        final int requestPage = page;
        presenter.getHotUserList(page, 0, tag, new ApiResultCallback<PaiTotalActiveEntity>() {
            @Override
            public void onSuccess(PaiTotalActiveEntity entity) {
                super.onSuccess(entity);
                // A next page that comes back after a refresh set page back to 1 is dropped.
                if (requestPage != page) {
                    return;
                }
                handleEntity(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = false;
                if (isFirstLoad) {
                    // Only the first load shows the full-screen loading view; later loads rely on
                    // the footer or the refresh spinner.
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onAfter () {
                super.onAfter();
                isLoading = true;
                // The view binding's unbind sets swiperefreshlayout to null, and onAfter can still
                // run after that.
                if(swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError (Request request, Exception e,int e_code){
                // Any exception from the loading view or adapter here is printed and does not
                // propagate out of onError.
                try {
                    if (isFirstLoad) {
                        // Before any success, a failure replaces the content with a failed view.
                        // Its click retries the same page, because page has not moved forward.
                        loadingView.showFailed(e_code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    } else {
                        if(adapter != null) {
                            adapter.setFooterState(8);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void handleEntity(PaiTotalActiveEntity entity) {
        if (adapter == null) {
            return;
        }
        // A non-zero ret is treated like a network error: the full failure view before the first
        // success, footer state 8 after it.
        if(entity.getRet() != 0) {
            if (isFirstLoad) {
                loadingView.showFailed(entity.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
        } else {
            // isFirstLoad changes only here, on the first response with ret 0, so later failures
            // go to the footer.
            if(isFirstLoad) {
                loadingView.dismissLoadingView();
                isFirstLoad = false;
            }
            // Every non-empty result moves page forward. Page 1 also clears old items first, so a
            // refresh replaces the list. For example, 20 items for page 1 give a cleared list, 20
            // rows, page 2 and footer state 6. An empty result sets footer state 7 and still moves
            // page forward.
            if(entity.getData().size() != 0) {
                if (page == 1) {
                    adapter.clearItems();
                    adapter.appendItems(entity.getData());
                    page++;
                } else {
                    adapter.appendItems(entity.getData());
                    page++;
                }
                adapter.setFooterState(6);
            } else {
                adapter.setFooterState(7);
                page ++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels image loads that carry the class-name tag set in lazyLoad.
        ImageLoader.cancelTag(tag);
        //清除Handler中待处理的1204消息
        handler.removeCallbacksAndMessages(null);
        // Clearing the queue just above also removed the delayed refresh posted by scrollToTop, so
        // no runnable remains to fire after the handler is set to null.
        handler = null;
        presenter = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        // The view binding is already undone by onDestroyView.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives ListPagingState events through the bus this fragment registers with in lazyLoad. It
     * updates follow state in the adapter for the given page index and size only when the state
     * reports more.
     */
    public void onEventMainThread(ListPagingState state) {
        LogUtil.d("onEventMainThread", "total active: " + state.isHasMore());
        if (state.isHasMore()) {
            adapter.updateFollowState(state.getPageIndex(), state.getPageSize());
        }
    }

    /*============================标签内部滚动到顶部============================*/
    @Override
    public void scrollToTop() {
        if (null != recyclerView) {
            int firstId = layoutManager.findFirstVisibleItemPosition();
            // Jumping to position 20 first keeps the smooth scroll short. For example, from
            // position 150 the list snaps to 20 and animates only the last 20 rows.
            if (firstId > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0); // 滑动到头部
            // If no refresh is running, shows the spinner and, after one second, reloads from page
            // 1 the same way pull-to-refresh does.
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFooterState(5);
                        page = 1;
                        loadData();
                    }
                }, 1000);
            }
        }
    }
    /*============================标签内部滚动到顶部============================*/
}
