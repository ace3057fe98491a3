/*
 * Supplies one full-height row for a vlayout DelegateAdapter, showing a loading state in an
 * EmptyStateView. It starts in mode 1. setOffsetMode switches it to mode 2 with a top offset and
 * refreshes, so the next bind passes that offset to the view.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.EmptyStateView;

public class LoadingPlaceholderAdapter extends DelegateAdapter.Adapter {
    private Context context;
    /**
     * 1 is the plain loading state. setOffsetMode sets 2, and nothing here sets it back.
     */
    private int mode = 1;
    private int topOffset;

    public LoadingPlaceholderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindEmptyHolder((BaseViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createEmptyHolder(group, i);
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
        return 1014;
    }

    /**
     * The view is created in code rather than inflated; its layout params are applied at bind
     * time.
     */
    public BaseViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new EmptyStateView(context));
    }

    public void bindEmptyHolder(BaseViewHolder holder, int position) {
        EmptyStateView emptyStateView = (EmptyStateView) holder.getRootView();
        // The height is the screen height minus 95 dp in pixels. With a 1920 px screen at density
        // 3, 95 dp is 285 px, leaving 1635 px.
        emptyStateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - ScreenUtil.dp2px
                (context, 95.0F)));
        if (mode == 1) {
            emptyStateView.showLoading(false);
        } else {
            emptyStateView.showLoading(false, topOffset);
        }
    }

    public void setOffsetMode(int topOffset, View.OnClickListener listener) {
        this.mode = 2;
        this.topOffset = topOffset;
        notifyDataSetChanged();
    }
}
