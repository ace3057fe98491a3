/*
 * Nearby-users list built on PaiNearbyListFragment, which finds the location and keeps the page
 * counter; this class sends each page request with the current filters and puts the results into a
 * ChatNearbyAdapter. Filter changes arrive on the app bus as PaiNearbyDiaogEntity events. The
 * fragment subscribes in initView and unsubscribes in onDestroy, and each event starts loading
 * again through reload.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.activity.Chat.adapter.ChatNearbyAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.entity.chat.NearbyEntity;
import com.pelmevex.app104275.entity.pai.PaiNearbyDiaogEntity;

/**
 * 附近的人页的"附近的人"：定位后按页加载附近的用户，筛选（性别、活跃时间、年龄）由页面顶部的筛选框经总线传来。
 * 列表底部：5 加载中，6 还有更多，7 没有更多，8 失败（"点击重试"发来 1204）。
 */
public class PaiNearPersonFragment extends PaiNearbyListFragment {

    private ChatNearbyAdapter adapter;
    private ForumApi<NearbyEntity> loader;
    private int gender = 0;
    private int expireLimit = 0;
    private int age = 0;
    private String tag;

    public PaiNearPersonFragment() {
        // Passes the retry message id and the loading and failed footer codes, in the order the
        // PaiNearbyListFragment constructor takes them.
        super(1204, 5, 8);
    }

    @Override
    protected void initView() {
        // Guards against a second registration if initView runs again on the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // The class name is passed as the tag argument of every getNearList call.
        tag = getClass().getName();
        loader = new ForumApi<>();
        // The base initView calls createAdapter, so adapter is only set after this line, and
        // loader must already exist by then.
        super.initView();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new ChatNearbyAdapter(context, handler);
        return adapter;
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterStatus(state);
    }

    @Override
    protected void requestPage() {
        loader.getNearList(longitude, latitude, gender, expireLimit, age, page, tag,
                new PageCallback<NearbyEntity>() {
                    @Override
                    public void onSuccess(NearbyEntity entity) {
                        if (!accepted(entity.getRet())) {
                            return;
                        }
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // On page 1 the old rows are removed so that a refresh replaces the
                            // list instead of appending to it.
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.setData(entity.getData());
                            // page only advances after a non-empty response, so an empty reply
                            // leaves the counter where it was.
                            page++;
                            hasMore = true;
                            adapter.setFooterStatus(6);
                        } else {
                            hasMore = false;
                            // An empty first page shows the full-page empty view; an empty later
                            // page only switches the footer to 7.
                            if (page == 1) {
                                adapter.clearData();
                                loadingView.showEmpty(false, "附近咋一个人都没有呢");
                            }
                            adapter.setFooterStatus(7);
                        }
                    }
                });
    }

    @Override
    protected void retryFirstPage() {
        reload();
    }

    /**
     * 筛选条件变了：从第一页重新加载
     */
    public void onEventMainThread(PaiNearbyDiaogEntity entity) {
        // The event's sex, time and distance values become the gender, expireLimit and age filters
        // that the next requestPage sends.
        gender = entity.getSex();
        expireLimit = entity.getTime();
        age = entity.getDistance();
        // Shows the pull-to-refresh spinner, because this reload is not started by a swipe.
        swiperefreshlayout.setRefreshing(true);
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so events can still reach the fragment until this
        // point.
        MyApplication.getBus().unregister(this);
    }
}
