/*
 * Shows a paged list of cash-out records for one cash type, with the total and its unit above the
 * list. initData binds the views, reads the type from the "cash_type" intent extra and loads page
 * 1. It then hooks up the close button, pull-to-refresh and a scroll listener. Refresh and retry
 * reset page to 1 and reload, while stopping at the last row bumps page and appends the next
 * batch. The fields page and isLoadingMore are shared by the listeners and the request callback:
 * page 1 replaces the list and total, and a short page blocks further page loads.
 */
package com.pelmevex.app104275.activity.My.gift;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.My.adapter.CashDetailAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.gift.GiftCashDetailEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.squareup.okhttp.Request;

import java.util.List;

public class CashDetailActivity extends BaseActivity {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_unit)
    TextView tv_unit;

    private LinearLayoutManager layoutManager;
    private CashDetailAdapter adapter;
    private UserApi2<GiftCashDetailEntity> dataRequest;
    /**
     * Page to request next; 1 replaces the list and re-reads the total, any higher number appends
     * to the adapter.
     */
    private int page = 1;
    /**
     * Guards the scroll listener against starting another page load; set true when a page load
     * starts, and after a successful response left true only if fewer than 10 rows came back.
     */
    private boolean isLoadingMore = false;
    /**
     * Read from the "cash_type" extra; 1 labels the total with the currency unit, any other value
     * shows the configured gold name.
     */
    private int cashType;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, and bind before clearCurrentActivity,
        // because that method uses the bound views.
        setContentView(R.layout.activity_cash_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // cashType is read inside clearCurrentActivity, so it has to run before the first
        // loadCashDetail, which sends cashType with the request.
        clearCurrentActivity();
        loadCashDetail();
        // Listeners are attached only after the first request has gone out, so refresh and paging
        // cannot act before the initial load is started.
        loadGlobalAd();
    }

    /**
     * 初始化adapter
     */
    private void clearCurrentActivity() {
        // Creates the request helper and adapter, attaches the adapter and a vertical layout
        // manager to the list, and sets the refresh spinner colours.
        dataRequest = new UserApi2<>();
        adapter = new CashDetailAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Without the extra, getIntExtra yields 0, the same value GiftIncomeActivity uses for
        // gold.
        if (getIntent() != null) {
            cashType = getIntent().getIntExtra("cash_type", 0);
        }
        // The full-screen loading view stays until the first response dismisses it or replaces it
        // with the empty or failed state.
        loadingView.showLoading();
    }

    /**
     * 加载全局事件
     */
    private void loadGlobalAd() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the response replace the list and the total instead of
                // appending.
                page = 1;
                loadCashDetail();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll event, so the idle check sees the position where scrolling
            // stopped.
            private int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Example: with 10 items and the last visible position 9, 9 + 1 == 10, so the end
                // is reached and page goes from 1 to 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition +1 == adapter.getItemCount()) {
                    if (!isLoadingMore) {
                        // Set before the request so further idle events while it is in flight do
                        // not bump page again.
                        isLoadingMore = true;
                        page++;
                        loadCashDetail();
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
    }

    /**
     * 请求数据
     */
    private void loadCashDetail() {
        dataRequest.getConvertList(cashType, page, new ApiResultCallback<GiftCashDetailEntity>() {
            @Override
            public void onSuccess(GiftCashDetailEntity response) {
                GiftCashDetailEntity pojo = response;
                super.onSuccess(response);
                // The swipe spinner is stopped on every successful response, whatever its content.
                srf_refresh.setRefreshing(false);
                try {
                    // Only ret == 0 with a data body counts as success; any other response shows
                    // the empty view with the no-data text.
                    if (pojo.getRet() == 0 && pojo.getData() != null) {
                        loadingView.dismissLoadingView();
                        GiftCashDetailEntity.DataEntity detailEntity = pojo.getData();
                        // Page 1 resets the header: the total text, and the unit, which is the
                        // currency string for cashType 1 and the gold name otherwise.
                        if (page == 1) {
                            tv_total_num.setText(detailEntity.getTotal());
                            if (cashType == 1) {
                                tv_unit.setText(getResources().getString(R.string.rmb_unit));
                            } else {
                                tv_unit.setText(AppConfig2.getInstance().getGoldName());
                            }
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> list = detailEntity.getList();
                            // An empty or null first page shows the empty view and leaves the
                            // adapter as it was.
                            if (list != null && list.size() > 0) {
                                adapter.setItems(list);
                            } else {
                                loadingView.showEmpty(true, getResources().getString(R.string.cash_detail_no_data));
                            }
                        } else {
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> list = detailEntity.getList();
                            // A null list on a later page adds nothing but still reaches the
                            // footer update with size 0.
                            if (list != null) {
                                adapter.addItems(list);
                            }
                        }
                        // Example: 10 rows give footer state 4 and isLoadingMore false, so
                        // scrolling can fetch the next page; 3 rows give state 2 and isLoadingMore
                        // true, which stops further page loads.
                        int size = pojo.getData().getList() == null ? 0 : pojo.getData().getList().size();
                        updateFooter(size);
                        // 不足一页时停止加载更多
                        isLoadingMore = size < 10;
                    } else {
                        loadingView.showEmpty(true, getResources().getString(R.string.cash_detail_no_data));
                    }
                } catch (Exception e) {
                    // Any exception, such as a null field in the response, is printed and dropped,
                    // leaving the views as far as they were updated.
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
            }

            @Override
            public void onError(Request request, Exception e, int action) {
                super.onError(request, e, action);
                // On a failed request the spinner stops and the loading view shows the failure.
                srf_refresh.setRefreshing(false);
                loadingView.showFailed(action);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the failure view retries from page 1, so the list and total are
                        // rebuilt rather than appended to.
                        page = 1;
                        loadCashDetail();
                    }
                });
            }
        });
    }

    /**
     * 修改加载更多的状态（可以修改文字）
     *
     * @param size 获取的数据列表数量
     */
    private void updateFooter(int size) {

        // The threshold 10 matches the page-size check in loadCashDetail; size is a list size or 0
        // there, so one of the two branches always runs.
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish.
        finish();
    }
}
