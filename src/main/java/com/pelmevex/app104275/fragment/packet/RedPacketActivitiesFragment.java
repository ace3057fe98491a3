/*
 * Lists activity red packets on top of PagedListFragment. initView registers with the app event
 * bus, builds the loader and the adapter, and hands the list to the base class, whose paging calls
 * requestPage. Page 1 replaces the packets and later pages append to them. RedPacketOpenInfo
 * events then update a single packet's status in place, and onDestroy unregisters from the bus.
 */
package com.pelmevex.app104275.fragment.packet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.adapter.RedPacketAdapter;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.PagedListFragment;
import com.pelmevex.app104275.data.RedPacketOpenInfo;
import com.pelmevex.app104275.entity.my.RedPacketListEntity;

/**
 * 我的红包"活动红包"页：参加活动得到的红包，按页加载；拆开、确认领取后（RedPacketOpenInfo）更新那一个红包的状态。
 */
public class RedPacketActivitiesFragment extends PagedListFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RedPacketAdapter adapter;
    private UserApi2<RedPacketListEntity> loader;

    public static RedPacketActivitiesFragment newInstance() {
        return new RedPacketActivitiesFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        // The isRegistered guard stops a second initView call from registering the same instance
        // again.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        loader = new UserApi2<>();
        adapter = new RedPacketAdapter(context, handler);
        setUpList(recyclerView, swiperefreshlayout, adapter);
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterCode(state);
    }

    @Override
    protected void requestPage() {
        loader.getUserEnvelopes(page, new PageCallback<RedPacketListEntity>() {
            @Override
            public void onSuccess(RedPacketListEntity entity) {
                if (!accepted(entity.getRet())) {
                    return;
                }
                // A null or empty list counts as no rows: the adapter keeps what it already has,
                // and pageShown gets false along with the empty text.
                boolean gotRows = entity.getData() != null && entity.getData().size() > 0;
                if (gotRows && page == 1) {
                    adapter.setPackets(entity.getData());
                } else if (gotRows) {
                    adapter.appendPackets(entity.getData());
                }
                pageShown(gotRows, "还没有活动红包");
            }
        });
    }

    /**
     * 红包拆开或确认领取后：amount 是红包 id，count 是新的状态
     */
    public void onEventMainThread(RedPacketOpenInfo info) {
        // An event that arrives before initView has created the adapter is dropped.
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
