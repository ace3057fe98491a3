package com.pelmevex.app104275.fragment.packet;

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
import com.pelmevex.app104275.activity.My.adapter.RedPacketAdapter;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.RedPacketOpenInfo;
import com.pelmevex.app104275.entity.my.RedPacketListEntity;
import com.squareup.okhttp.Request;

/**
 * 我的红包"活动红包"页：参加活动得到的红包，按页加载；拆开、确认领取后（RedPacketOpenInfo）更新那一个红包的状态。
 */
public class RedPacketActivitiesFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RedPacketAdapter adapter;
    private LinearLayoutManager layoutManager;
    private UserApi2<RedPacketListEntity> loader;
    private int page = 1;
    private boolean loading = false;
    private boolean hasMore = true;

    /**
     * 列表底部"点击重试"发来 1103
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103 && isAdded()) {
                adapter.setFooterCode(1103);
                loadData();
            }
        }
    };

    public static RedPacketActivitiesFragment newInstance() {
        return new RedPacketActivitiesFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        loader = new UserApi2<>();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RedPacketAdapter(context, handler);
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
                    adapter.setFooterCode(1103);
                    loadData();
                }
            }
        });

        loadingView.showLoading(false);
        loadData();
    }

    private void loadData() {
        loading = true;
        loader.getRedPacketPage(page, new ApiResultCallback<RedPacketListEntity>() {
            @Override
            public void onSuccess(RedPacketListEntity entity) {
                if (entity.getRet() != 0) {
                    showError(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                if (entity.getData() != null && entity.getData().size() > 0) {
                    if (page == 1) {
                        adapter.setPackets(entity.getData());
                    } else {
                        adapter.appendPackets(entity.getData());
                    }
                    page++;
                    hasMore = true;
                    adapter.setFooterCode(1104);
                } else {
                    hasMore = false;
                    adapter.setFooterCode(1105);
                    if (page == 1) {
                        loadingView.showEmpty(false, "还没有活动红包");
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
            adapter.setFooterCode(1106);
        }
    }

    /**
     * 红包拆开或确认领取后：amount 是红包 id，count 是新的状态
     */
    public void onEventMainThread(RedPacketOpenInfo info) {
        if (adapter != null) {
            adapter.updateStatus(info.getAmount(), info.getCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
