/*
 * Shows a paged list of hot posts for one of three rankings, chosen by three text titles placed in
 * the center of the tab bar. initView first reads the arguments, then builds the titles, wires the
 * adapter and the refresh callback, and loads page 1. Pull-to-refresh, load-more, the footer's
 * retry message, a title change and the full-screen retry all go through loadData. loadData shares
 * pageType with the title clicks. Each request records the type it was sent for and drops its
 * reply if the selection has changed since. The reply then updates the adapter's list, the footer
 * state and the loading view.
 */
package com.pelmevex.app104275.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.fragment.adapter.PaiTopicNewAdapter;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StaticUtil;
import com.pelmevex.app104275.wedgit.MainTabBar.MainTabBar;
import com.pelmevex.app104275.wedgit.QfPullRefreshRecycleView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地圈热门动态：标题栏里选"周榜 / 月榜 / 总榜"，下面是对应的热门动态，下拉刷新、滑到底部加载下一页。
 * 作为独立页面打开（NEW_PAGE）时标题栏左边是返回键。
 */
public class Pai_WeekorMonthHotWithChooseFragment extends BaseFragment2 {

    /**
     * The order of these titles sets pageType (0 to 2) and, through +1, the ranking type sent to
     * the server. The length also sizes titleViews.
     */
    private static final String[] TITLES = {"周榜", "月榜", "总榜"};

    public QfPullRefreshRecycleView qfPullRefreshRecycleView;

    public MainTabBar mainTabBar;

    private PaiTopicNewAdapter adapter;
    private ForumApi2<BaseResponseEntity<List<InfoFlowPaiEntity>>> loader;
    /**
     * Handed to the adapter at construction; loadData's empty check reads this list.
     */
    private List<InfoFlowPaiEntity> entities = new ArrayList<>();
    private TextView[] titleViews = new TextView[TITLES.length];
    /**
     * 0 周榜，1 月榜，2 总榜
     */
    private int pageType;
    /**
     * Only NEW_PAGE has an effect here, showing the back button; null or any other value leaves it
     * hidden.
     */
    private StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE type;

    /**
     * 列表底部"点击重试"发来 1，重新取当前页
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // isAdded stops a retry that arrives after the fragment is gone. The page reloaded is
            // the one the refresh view last recorded.
            if (msg.what == 1 && isAdded()) {
                adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                loadData(qfPullRefreshRecycleView.getmPage());
            }
        }
    };

    /**
     * Values are passed through the arguments Bundle, so they survive the framework recreating the
     * fragment.
     */
    public static Pai_WeekorMonthHotWithChooseFragment newInstance(int pageType,
                                                                  StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE type) {
        Pai_WeekorMonthHotWithChooseFragment fragment = new Pai_WeekorMonthHotWithChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_week_month_hot;
    }

    @Override
    protected void initView() {
        // Without arguments pageType stays 0 and type stays null, giving the first ranking with no
        // back button.
        if (getArguments() != null) {
            pageType = getArguments().getInt("page_type", 0);
            type = (StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE) getArguments().getSerializable("type");
        }
        // Any out-of-range value, such as 3 or -1, falls back to the first ranking, so the request
        // type stays in 1 to 3.
        if (pageType < 0 || pageType >= TITLES.length) {
            pageType = 0;
        }
        loader = new ForumApi2<>();
        initTabBar();

        // Created after initTabBar, which needs only pageType and type; loadData below needs the
        // adapter to exist.
        adapter = new PaiTopicNewAdapter(context, entities, handler, getChildFragmentManager());
        qfPullRefreshRecycleView.setAdapter(adapter);
        qfPullRefreshRecycleView.setRefreshListener(new QfPullRefreshRecycleView.RefreshListener() {
            @Override
            public void refrishOrLoadMore(int page) {
                // Page 1 is a pull-to-refresh, whose own indicator is stopped in onAfter; later
                // pages show loading in the footer.
                if (page > 1) {
                    adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                }
                loadData(page);
            }
        });

        // The first load covers the page with the loading view, which the success path dismisses.
        loadingView.showLoading(false);
        loadData(1);
    }

    /**
     * 标题栏：独立页面时显示返回键，中间是三个榜单
     */
    private void initTabBar() {
        if (type == StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.NEW_PAGE) {
            mainTabBar.getBackView().setVisibility(View.VISIBLE);
            mainTabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.dp2px(context, 10);
        // index is copied into a final local so each click listener keeps its own position.
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView title = new TextView(context);
            title.setText(TITLES[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(padding, 0, padding, 0);
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the current title does nothing. Any other title switches the
                    // ranking, restarts at page 1 behind the full loading view, and makes
                    // in-flight replies for the old ranking stale.
                    if (index != pageType) {
                        pageType = index;
                        updateTitles();
                        loadingView.showLoading(false);
                        loadData(1);
                    }
                }
            });
            center.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            titleViews[i] = title;
        }
        mainTabBar.setCenterView(center, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Runs only after all three titles are in titleViews, since updateTitles styles every
        // entry.
        updateTitles();
    }

    private void updateTitles() {
        for (int i = 0; i < titleViews.length; i++) {
            // The selected title is dark, the others grey.
            titleViews[i].setTextColor(i == pageType ? Color.parseColor("#222222") : Color.parseColor("#999999"));
        }
    }

    /**
     * 取第 page 页；榜单类型 1 周、2 月、3 总
     */
    private void loadData(final int page) {
        // Snapshot of the ranking at send time. For example, a request sent on 周榜 carries 0 and
        // asks for type 1. If the user switches to 月榜 before the reply, pageType is 1, the check
        // below fails, and the reply is discarded.
        final int requestType = pageType;
        loader.getHotList(page, requestType + 1, new ApiResultCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>>() {
            @Override
            public void onSuccess(BaseResponseEntity<List<InfoFlowPaiEntity>> response) {
                if (requestType != pageType) {
                    return;
                }
                // A non-zero ret counts as a failure and is passed on as the error code.
                if (response.getRet() != 0) {
                    showError(page, response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                List<InfoFlowPaiEntity> list = response.getData();
                // A missing list is treated as an empty page.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Page 1 replaces the list, and any later page appends to it.
                if (page == 1) {
                    adapter.setEntities(list);
                } else {
                    adapter.appendEntities(list);
                }
                // The footer switches to no-more only when a page comes back with zero items; a
                // page with any items still allows loading more.
                adapter.setFooterState(list.size() > 0 ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE);
                // Checked after the update, so an empty first page shows the empty message over
                // the list.
                if (entities.size() == 0) {
                    loadingView.showEmpty(false, "还没有热门动态");
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (requestType != pageType) {
                    return;
                }
                showError(page, errorCode);
            }

            @Override
            public void onAfter() {
                // Unlike onSuccess and onError, this has no ranking check, so the refresh
                // indicator is finished even for a discarded reply.
                super.onAfter();
                qfPullRefreshRecycleView.finishRefresh();
            }
        });
    }

    private void showError(int page, int code) {
        // A failed first page takes over the screen with a retry that reloads page 1. A failed
        // later page keeps the list and switches the footer to its retry state.
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    loadData(1);
                }
            });
        } else {
            adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing while the list view is null.
        if (qfPullRefreshRecycleView != null) {
            qfPullRefreshRecycleView.getRecycleView().scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if initView never ran, so release is skipped.
        if (adapter != null) {
            adapter.release();
        }
    }
}
