/*
 * Footer row of view type 1016 that closes a special-topic module. When the entity has a link, it
 * shows the view-all text and the whole row opens that link. With a null or empty link, the text
 * is hidden and the row gets no click handler.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 专题模块（115）的尾部："查看更多"，打开专题页；专题没有链接时不显示。
 */
public class InfoFlowSpecialFooterCell extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowSpecialEntity entity;

    public InfoFlowSpecialFooterCell(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterHolder footerHolder = (FooterHolder) holder;
        // TextUtils.isEmpty treats null and an empty link alike, so both hide the text.
        if (TextUtils.isEmpty(entity.getDirect())) {
            footerHolder.moreText.setVisibility(View.GONE);
            // Clearing the listener matters for recycled holders, which may still carry a handler
            // from a footer that had a link.
            footerHolder.itemView.setOnClickListener(null);
        } else {
            footerHolder.moreText.setVisibility(View.VISIBLE);
            footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are dropped before the link opens.
                    if (!ScreenUtil.isFastClick()) {
                        ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Kept apart from the header's 1015 and the pinned items' 1017, so RecyclerView pools each
        // kind of holder separately.
        return 1016;
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView moreText;

        FooterHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_view_all);
        }
    }
}
