/*
 * Base for modules that take up exactly one row with an optional title bar on top. It fixes a
 * linear layout helper, an item count of one and the view type given by the subclass. It also
 * offers bindTitle, which subclasses call from their own bind. TitleHolder looks up the title bar
 * views, so every subclass layout must contain those ids.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 一个模块占一行的信息流条目（viewType 是模块类型），顶部是可选的标题栏。
 */
public abstract class InfoFlowTitledCell extends DelegateAdapter.Adapter {
    /**
     * Shared with subclasses, which inflate their own layouts and open links with them.
     */
    protected Context context;
    protected LayoutInflater inflater;
    private final int viewType;

    InfoFlowTitledCell(Context context, int viewType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * 只有 showTitle 为 1 时显示标题栏；有链接时显示箭头，点标题栏打开
     */
    void bindTitle(TitleHolder holder, int showTitle, String title, final String direct, final int needLogin) {
        if (showTitle == 1) {
            holder.top.setVisibility(View.VISIBLE);
            holder.titleText.setText(title);
            if (!TextUtils.isEmpty(direct)) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No isFastClick check here, unlike the item taps in several subclasses.
                        ScreenUtil.openDirect(context, direct, needLogin);
                    }
                });
            } else {
                holder.moreIcon.setVisibility(View.GONE);
                // Clearing the handler stops a recycled holder from keeping a previous module's
                // link.
                holder.top.setOnClickListener(null);
            }
        } else {
            // The arrow and listener are left as they were; with the bar gone they cannot be
            // reached.
            holder.top.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per module, whatever the subclass.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        View top;
        TextView titleText;
        ImageView moreIcon;

        /**
         * Every subclass layout must provide top, tv_title and iv_right, or bindTitle fails on a
         * null view.
         */
        TitleHolder(View itemView) {
            super(itemView);
            top = itemView.findViewById(R.id.top);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }
}
