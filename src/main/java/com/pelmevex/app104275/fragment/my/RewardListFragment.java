/*
 * Shared body of the reward detail pages. A subclass passes in the reward type, and initView
 * builds the API loader and the adapter and hands the list to PagedListFragment. requestPage then
 * asks for the current page of that type. Page 1 replaces the adapter's rows and later pages
 * append to them, and pageShown is told whether rows came back, together with the empty-list text.
 */
package com.pelmevex.app104275.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.PagedListFragment;
import com.pelmevex.app104275.entity.my.MyRewardBalanceEntity;
import com.pelmevex.app104275.fragment.adapter.RewardBalanceAdapter;

/**
 * 打赏明细的一页：收到的一种打赏（rewardType：1 现金即余额，2 金币），按页加载。
 */
public abstract class RewardListFragment extends PagedListFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private final int rewardType;
    private RewardBalanceAdapter adapter;
    private ShopApi<MyRewardBalanceEntity> loader;

    /**
     * Package-private, so only the subclasses in this package choose rewardType.
     */
    RewardListFragment(int rewardType) {
        this.rewardType = rewardType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        loader = new ShopApi<>();
        adapter = new RewardBalanceAdapter(context, handler, rewardType);
        setUpList(recyclerView, swiperefreshlayout, adapter);
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }

    @Override
    protected void requestPage() {
        loader.getMyRewardList(page, rewardType, new PageCallback<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity entity) {
                if (!accepted(entity.getRet())) {
                    return;
                }
                boolean gotRows = entity.getData() != null && entity.getData().size() > 0;
                // Page 1 with rows means a fresh load or a refresh, so the old rows are replaced;
                // a reply with no rows leaves the adapter unchanged.
                if (gotRows && page == 1) {
                    adapter.setData(entity.getData());
                } else if (gotRows) {
                    adapter.appendData(entity.getData());
                }
                pageShown(gotRows, "还没有收到过打赏");
            }
        });
    }
}
