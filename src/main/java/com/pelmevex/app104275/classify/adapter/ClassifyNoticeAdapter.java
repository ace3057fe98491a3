package com.pelmevex.app104275.classify.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * 分类通知列表的加载状态行：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 点击重试（发 1103 给页面）。
 */
public class ClassifyNoticeAdapter extends RecyclerView.Adapter<ClassifyNoticeAdapter.FooterViewHolder> {

    private LayoutInflater inflater;
    private Handler handler;
    private int footerState = 1105;

    public ClassifyNoticeAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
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
        return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(FooterViewHolder holder, int position) {
        holder.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        holder.loadMoreText.setVisibility(footerState == 1104 ? View.VISIBLE : View.GONE);
        holder.noMoreText.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
        holder.againText.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
        holder.againText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1103);
            }
        });
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;
        TextView noMoreText;
        TextView againText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
