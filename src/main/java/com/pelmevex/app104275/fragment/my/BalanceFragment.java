package com.pelmevex.app104275.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.my.MyRewardBalanceEntity;
import com.pelmevex.app104275.fragment.adapter.RewardBalanceAdapter;
import com.squareup.okhttp.Request;

/**
 * 打赏明细的"余额"页：收到的现金打赏，按页加载。GoldFragment 是同样的"金币"页。
 */
public class BalanceFragment extends BaseFragment2 {

    /**
     * 打赏类型：1 现金（余额）
     */
    private static final int REWARD_TYPE = 1;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RewardBalanceAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ShopApi<MyRewardBalanceEntity> loader;
    private int page = 1;
    private boolean loading = false;
    private boolean hasMore = true;

    /**
     * 列表底部"点击重试"发来 1103
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103) {
                adapter.setFooterState(1103);
                loadData();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        loader = new ShopApi<>();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RewardBalanceAdapter(context, handler, REWARD_TYPE);
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                hasMore = true;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && hasMore && !loading) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });

        loadingView.showLoading(false);
        loadData();
    }

    private void loadData() {
        loading = true;
        loader.getRefundList(page, REWARD_TYPE, new ApiResultCallback<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity entity) {
                if (entity.getRet() != 0) {
                    showError(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                if (entity.getData() != null && entity.getData().size() > 0) {
                    if (page == 1) {
                        adapter.setData(entity.getData());
                    } else {
                        adapter.appendData(entity.getData());
                    }
                    page++;
                    hasMore = true;
                    adapter.setFooterState(1104);
                } else {
                    hasMore = false;
                    adapter.setFooterState(1105);
                    if (page == 1) {
                        loadingView.showEmpty(false, "还没有收到过打赏");
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    private void showError(int code) {
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    loadData();
                }
            });
        } else {
            adapter.setFooterState(1106);
        }
    }
}
