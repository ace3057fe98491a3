/*
 * Lists meet users of one gender. The subclass constructor fixes the gender, and every getMeetList
 * request sends it together with page and lastUpdatedAt from the base class. The users list is
 * owned here and passed to PaiFriendGoddessAdapter.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiFriendGoddessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 找伙伴里一种性别（gender：1 男，2 女）的交友用户。
 */
public abstract class PaiFriendGenderFragment extends PaiFriendListFragment {

    private final int gender;
    private PaiFriendGoddessAdapter adapter;
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> users = new ArrayList<>();

    PaiFriendGenderFragment(int gender) {
        this.gender = gender;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // handler comes from the base class, so its message codes (0 greet, 1103 retry) apply to
        // this adapter.
        adapter = new PaiFriendGoddessAdapter(context, users, handler);
        return adapter;
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }

    @Override
    protected void requestUsers(ApiResultCallback<PaiFriendRecommendEntity> callback) {
        // The third argument is always 0 here; only page and lastUpdatedAt change between
        // requests.
        loader.getMeetList(page, gender, 0, lastUpdatedAt, callback);
    }

    @Override
    protected void clearUsers() {
        // Only empties the list; the redraw comes from addUsers or from the base class's
        // empty-page branch.
        users.clear();
    }

    @Override
    protected void addUsers(List<PaiFriendRecommendEntity.PaiFriendRecommendData> data) {
        users.addAll(data);
        // addAll changes the list that was given to the adapter, and notifyDataSetChanged then
        // redraws it in full.
        adapter.notifyDataSetChanged();
    }
}
