/*
 * Shows the gifts the user has sent, with a horizontal strip of gift items above a vertical, paged
 * list of send records. init shows the loading view, requests page 1 and then wires the listeners.
 * A pull to refresh and a tap on the failure view reset page to 1, and scrolling to the last
 * record while noMoreData is false requests the next page. Each reply is dropped unless its page
 * still matches the shared page field, and a page with fewer than 10 records stops further paging.
 * Unlike the received list, it does not listen on the app bus.
 */
package com.pelmevex.app104275.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.adapter.GiftAdapter;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.gift.GiftDataEntity;
import com.pelmevex.app104275.entity.gift.GiftRecordEntity;
import com.pelmevex.app104275.entity.gift.GiftSendEntity;
import com.pelmevex.app104275.fragment.adapter.GiftReceivedAndSendAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class MySentGiftFragment extends BaseFragment2 {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.rv_gift)
    RecyclerView rv_gift;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;

    private GiftReceivedAndSendAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based page number read by loadGifts; a failed later page steps it back by one so that page
     * can be requested again.
     */
    private int page = 1;
    private UserApi2<GiftSendEntity> loader;
    private GiftAdapter giftAdapter;

    /**
     * Set true before a next-page request so it doubles as an in-flight guard; a reply clears it
     * only when it holds 10 or more records or is a failed later page.
     */
    private boolean noMoreData = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sent_gift;
    }

    @Override
    protected void init() {
        setupViews();
        // Shown before the first request and dismissed only by a successful reply.
        loadingView.showLoading(false);
        loadGifts();
        setListeners();

    }

    private void setupViews() {
        //下拉刷新
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        loader = new UserApi2<>();

        //头部数据
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // The item strip uses its own horizontal manager; it is filled only from page 1 replies.
        giftAdapter = new GiftAdapter(context);
        rv_gift.setLayoutManager(manager);
        rv_gift.setAdapter(giftAdapter);

        //底部数据
        adapter = new GiftReceivedAndSendAdapter(context, 1);
        // The vertical manager is kept in a field because the scroll listener asks it for the last
        // visible position.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
    }

    private void setListeners() {
        //刷新数据
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadGifts();
            }
        });

        //监听到底加载更多
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // True when the resting last visible position is the adapter's last item, such
                    // as position 19 of 20 items.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && !noMoreData) {
                        //有更多数据
                        noMoreData = true;
                        // noMoreData is already true, so further idle events at the bottom are
                        // ignored until the reply sets it.
                        page++;
                        loadGifts();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        //点击底部重新加载
        adapter.setOnFooterActionListener(new GiftReceivedAndSendAdapter.OnFooterActionListener() {
            @Override
            public void onRetry() {
                // Retries with the current page value, unlike the failure view, which goes back to
                // page 1.
                loadGifts();
            }
        });
    }

    /***
     * 请求接口数据
     */

    private void loadGifts() {
        // Captures the page being requested; a refresh that resets page before the reply arrives
        // makes handleGiftsLoaded drop that reply.
        final int requestedPage = page;
        loader.getSentGifts(requestedPage, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleGiftsLoaded((GiftSendEntity) response);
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
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // On a network error the spinner stops and the failure view offers a reload from
                // page 1.
                srf_refresh.setRefreshing(false);
                //设置状态页面
                loadingView.showFailed(errorCode);
                //设置错误点击事件
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        loadGifts();
                    }
                });
            }

            // Fills the item strip and replaces the records for page 1, appends records for later
            // pages, then sets the footer and noMoreData from the page's record count.
            public void handleGiftsLoaded(GiftSendEntity response) {
                super.onSuccess(response);
                // A response for a page other than the current one is outdated and is dropped.
                if (requestedPage != page) {
                    return;
                }
                srf_refresh.setRefreshing(false);
                try {
                    if (response.getRet() == 0 && response.getData() != null) {
                        GiftSendEntity.DataEntity dataBean = response.getData();
                        loadingView.dismissLoadingView();

                        //赋值头部数据
                        if (requestedPage == 1) {
                            // The strip is replaced even when the record log turns out to be
                            // empty.
                            List<GiftDataEntity> items = dataBean.getItems();
                            giftAdapter.setGifts(items);

                            //赋值中间日志
                            List<GiftRecordEntity> log = dataBean.getLog();
                            if (log != null && log.size() > 0) {
                                adapter.setData(log);
                            } else {
                                //设置一个空数据界面
                                loadingView.showEmpty(false, context.getResources().getString(R.string.send_gift_no_data));
                                loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }
                        } else {
                            // Later pages append; a null log adds nothing and counts as size 0
                            // below.
                            List<GiftRecordEntity> log = dataBean.getLog();
                            if (log != null) {
                                adapter.addData(log);
                            }
                        }
                        //如果数据小于10说明没有更多数据了
                        int size = dataBean.getLog() == null ? 0 : dataBean.getLog().size();
                        // Example: 4 records gives footer state 2 and ends paging; 10 gives state
                        // 4 and allows another page.
                        updateFooter(size);
                        if (size < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else if (page > 1) {
                        // A failed later page keeps the list and allows the same page to load again.
                        page--;
                        noMoreData = false;
                    } else {
                        //设置一个空数据界面
                        loadingView.showEmpty(false, context.getResources().getString(R.string.send_gift_no_data));
                        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    // An exception while reading the reply is printed and the remaining handling
                    // is skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same mapping as the received list: 10 or more records gives footer state 4, 0 to 9 gives 2.
     */
    private void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }
}
