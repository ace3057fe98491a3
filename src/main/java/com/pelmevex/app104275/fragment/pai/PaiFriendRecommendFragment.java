/*
 * Fills the recommended list from getMeetRecommendList and keeps the user data inside
 * PaiFriendRecommendAdapter, which adds and clears it. Its handler is a RecommendHandler, and the
 * adapter receives it to send list messages.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.base.PagedListFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app104275.fragment.adapter.PaiFriendRecommendAdapter;

import java.util.List;

/**
 * 找伙伴"推荐"页：推荐的交友用户，按页加载；点"打招呼"选一句招呼语发给对方。
 */
public class PaiFriendRecommendFragment extends PaiFriendListFragment {

    private PaiFriendRecommendAdapter adapter;

    @Override
    protected Handler createHandler() {
        return new RecommendHandler(this);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The cast holds only because createHandler above supplies the handler, so the two
        // overrides must stay together.
        adapter = new PaiFriendRecommendAdapter(context, (RecommendHandler) handler);
        return adapter;
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }

    @Override
    protected void requestUsers(ApiResultCallback<PaiFriendRecommendEntity> callback) {
        // Same paging inputs as the gender pages; the second argument is always 1 here.
        loader.getMeetRecommendList(page, 1, lastUpdatedAt, callback);
    }

    @Override
    protected void clearUsers() {
        adapter.clearData();
    }

    @Override
    protected void addUsers(List<PaiFriendRecommendEntity.PaiFriendRecommendData> users) {
        adapter.addData(users);
    }

    /**
     * 列表的消息：0 向 arg1 的用户打招呼，1103 底部重试
     */
    public static class RecommendHandler extends PagedListFragment.ListHandler {

        /**
         * Being static, the handler keeps no hidden reference to an outer instance; the fragment
         * is passed to the base handler explicitly.
         */
        RecommendHandler(PaiFriendRecommendFragment fragment) {
            super(fragment);
        }
    }
}
