/*
 * Supplies one full-height row for a vlayout DelegateAdapter that shows an empty-state image and
 * message, and opens LoginActivity when that state is tapped. The holder wraps an EmptyStateView
 * created in code. Sizing, content and the click listener are all applied at bind time.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.EmptyStateView;

public class LoginPromptAdapter extends DelegateAdapter.Adapter {
    private Context context;

    public LoginPromptAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindLoginHolder((BaseViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createLoginHolder(group, i);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Same value as the loading placeholder adapter, whose holders are also a BaseViewHolder
        // around an EmptyStateView, so the casts in either bind method work for either holder.
        return 1014;
    }

    public BaseViewHolder createLoginHolder(ViewGroup parent, int viewType) {
        EmptyStateView emptyStateView = new EmptyStateView(context);
        return new BaseViewHolder(emptyStateView);
    }

    public void bindLoginHolder(BaseViewHolder holder, int position) {
        EmptyStateView emptyStateView = (EmptyStateView) holder.getRootView();
        // Sized to the screen height less 95 dp, the same as the loading placeholder, so the two
        // states take the same space.
        emptyStateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - ScreenUtil.dp2px
                (context, 95.0F)));
        emptyStateView.showEmpty(R.mipmap.draft_empty, context.getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
        // Each bind replaces the previous listener with one that starts LoginActivity from the
        // adapter's context.
        emptyStateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
