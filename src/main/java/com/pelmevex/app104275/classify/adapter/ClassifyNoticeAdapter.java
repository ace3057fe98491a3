/*
 * A RecyclerView adapter with exactly one row, the shared FooterViewHolder, whose look follows
 * footerState; setFooterState updates the state and rebinds that row. Binding passes the handler
 * and 1103 to the holder, which per the class note sends 1103 to the page on a retry tap.
 */
package com.pelmevex.app104275.classify.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.FooterViewHolder;

/**
 * 分类通知列表的加载状态行：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 点击重试（发 1103 给页面）。
 */
public class ClassifyNoticeAdapter extends RecyclerView.Adapter<FooterViewHolder> {

    private Handler handler;
    private int footerState = FooterViewHolder.STATE_NO_MORE;

    public ClassifyNoticeAdapter(Context context, Handler handler) {
        this.handler = handler;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public FooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FooterViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(FooterViewHolder holder, int position) {
        holder.bind(footerState, handler, 1103);
    }
}
