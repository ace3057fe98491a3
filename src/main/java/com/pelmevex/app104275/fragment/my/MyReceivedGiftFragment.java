/*
 * Shows a paged list of the gifts the user has received, above a header with gift totals and
 * income amounts. init sets up the views, requests page 1 and then wires the listeners. A pull to
 * refresh, a GiftEmpty event from the app bus and a tap on the failure view each reset page to 1
 * and reload. Scrolling to the last item while noMoreData is false requests the next page. Each
 * reply is checked against the shared page field, and a page with fewer than 10 records stops
 * further paging.
 */
package com.pelmevex.app104275.fragment.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.My.gift.GiftIncomeActivity;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.gift.GiftEmpty;
import com.pelmevex.app104275.entity.gift.GiftReceiveEntity;
import com.pelmevex.app104275.entity.gift.GiftRecordEntity;
import com.pelmevex.app104275.fragment.adapter.GiftReceivedAndSendAdapter;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class MyReceivedGiftFragment extends BaseFragment2 {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.tv_alone_num)
    TextView tv_alone_num;
    @BindView(R.id.tv_all_num)
    TextView tv_all_num;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_money_text)
    TextView tv_money_text;
    @BindView(R.id.tv_gold)
    TextView tv_gold;
    @BindView(R.id.tv_gold_text)
    TextView tv_gold_text;
    @BindView(R.id.ll_alone_num)
    LinearLayout ll_alone_num;

    private GiftReceivedAndSendAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based page number shared by every load trigger; loadGifts reads it when called, and a
     * failed later page steps it back by one.
     */
    private int page = 1;
    private UserApi2<GiftReceiveEntity> loader;

    /**
     * Also acts as an in-flight guard: it is set true before a next-page request, and a reply sets
     * it false again only when it held 10 or more records or was a failed later page.
     */
    private boolean noMoreData = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_received_gift;
    }

    @Override
    protected void init() {
        setupViews();
        loadGifts();
        setListeners();
    }

    private void setupViews() {
        // Registration lets the bus deliver GiftEmpty to onEvent; the isRegistered check avoids
        // registering twice if init runs again, and onDestroy undoes it.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);

        //下拉刷新
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The second argument is 0 here and 1 in the sent-gift list, so the same adapter serves
        // both screens.
        adapter = new GiftReceivedAndSendAdapter(context, 0);
        layoutManager = new LinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        loader = new UserApi2<>();
        // The loading view stays up until a successful reply dismisses it or an error or empty
        // result replaces it.
        loadingView.showLoading(false);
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
            // Updated on every scroll step and read only when scrolling stops, so the idle check
            // sees where the list came to rest.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // True when the resting last visible position is the adapter's last item, for
                    // example position 9 of 10 items.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && !noMoreData) {
                        //有更多数据
                        noMoreData = true;
                        // noMoreData was set true just above, so later idle events at the bottom
                        // do nothing until the reply clears it.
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
                loadGifts();
            }
        });

        /***
         *收益统计
         */
        rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GiftIncomeActivity.class));
            }
        });
    }

    /***
     * 请求接口数据
     */

    private void loadGifts() {
        // Captures the page this request is for; if a refresh resets page during a later-page load
        // (page 3 requested, then page becomes 1), the page-3 reply fails the check in
        // handleGiftsLoaded and is dropped.
        final int requestPage = page;
        loader.getReceivedGifts(page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleGiftsLoaded((GiftReceiveEntity) response);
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
                // On a network error the spinner stops and the failure view is shown; tapping it
                // restarts from page 1 rather than repeating the failed page.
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

            // Called from onSuccess after the cast; it fills the header only for page 1, replaces
            // the list on page 1, appends on later pages, then sets the footer and noMoreData from
            // the record count.
            public void handleGiftsLoaded(GiftReceiveEntity response) {
                super.onSuccess(response);
                // A response for a page other than the current one is outdated and is dropped.
                if (requestPage != page) {
                    return;
                }
                srf_refresh.setRefreshing(false);
                // Any exception while reading the reply is printed and the rest of the handling is
                // skipped; the spinner has already been stopped.
                try {
                    if (response.getRet() == 0 && response.getData() != null) {
                        loadingView.dismissLoadingView();
                        GiftReceiveEntity.DataEntity dataEntity = response.getData();
                        if (page == 1) {
                            // Both convert values 0 hides the income header and shows only the
                            // count row; otherwise the header shows the count and one or two
                            // amounts.
                            if (dataEntity.getCash_convert() == 0 && dataEntity.getGold_convert() == 0) {
                                rl_layout.setVisibility(View.GONE);
                                ll_alone_num.setVisibility(View.VISIBLE);
                                tv_alone_num.setText(dataEntity.getGifts_num());
                            } else {
                                rl_layout.setVisibility(View.VISIBLE);
                                ll_alone_num.setVisibility(View.GONE);
                                tv_all_num.setText(getResources().getString(R.string.my_received_gift_num, dataEntity.getGifts_num()));
                                // pay_enable 1 shows cash with the rmb unit and gold with the
                                // configured gold name; any other value puts gold in the first
                                // slot and hides the second.
                                if (dataEntity.getPay_enable() == 1) {
                                    //货币1和2都存在
                                    tv_gold.setVisibility(View.VISIBLE);
                                    tv_gold_text.setVisibility(View.VISIBLE);
                                    //赋值货币1
                                    tv_money.setText(dataEntity.getCash());
                                    tv_money_text.setText(getResources().getString(R.string.rmb_unit));
                                    //赋值货币2
                                    tv_gold.setText(dataEntity.getGold());
                                    tv_gold_text.setText(AppConfig2.getInstance().getGoldName());
                                } else {
                                    tv_money.setText(dataEntity.getGold());
                                    tv_money_text.setText(AppConfig2.getInstance().getGoldName());
                                    //隐藏货币2
                                    tv_gold.setVisibility(View.GONE);
                                    tv_gold_text.setVisibility(View.GONE);
                                }
                            }

                            // On page 1 a non-empty log replaces the adapter data; an empty or
                            // null log shows the empty view instead.
                            List<GiftRecordEntity> log = dataEntity.getLog();
                            if (log != null && log.size() > 0) {
                                adapter.setData(log);
                            } else {
                                //设置一个空数据界面
                                loadingView.showEmpty(false, context.getResources().getString(R.string.received_gift_no_data));
                                loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }

                        } else {
                            // Later pages append; a null log adds nothing but still counts as size
                            // 0 below.
                            List<GiftRecordEntity> log = dataEntity.getLog();
                            if (log != null) {
                                adapter.addData(log);
                            }
                        }
                        //如果数据小于10说明没有更多数据了
                        List<GiftRecordEntity> pageLog = response.getData().getLog();
                        // Worked case: 7 records gives footer state 2 and noMoreData true; 10
                        // records gives state 4 and false, so the next scroll to the bottom loads
                        // another page.
                        int size = pageLog == null ? 0 : pageLog.size();
                        updateFooter(size);
                        if (size < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else if (page > 1) {
                        // A failed later page keeps the list and allows the same page to load again.
                        page--;
                        // With noMoreData false, the next scroll to the bottom raises page again
                        // to the same value and repeats the request.
                        noMoreData = false;
                    } else {
                        //设置一个空数据界面
                        loadingView.showEmpty(false, context.getResources().getString(R.string.received_gift_no_data));
                        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a page's record count to a footer state: 10 or more gives 4, 0 to 9 gives 2; the caller
     * never passes a negative count.
     */
    private void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * Bus callback for GiftEmpty; reloads the whole list from page 1.
     */
    public void onEvent(GiftEmpty giftEmpty) {
        page = 1;
        loadGifts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that setupViews registered on, so no events arrive after the
        // fragment is destroyed.
        MyApplication.getBus().unregister(this);
    }
}
