/*
 * Builds the text-entrance block by hand on each bind. The root layout is emptied, then items are
 * inflated into horizontal rows of four equally weighted cells, each with a title, a badge and a
 * click handler. Opening a "最新" entry marks it and asks the given outer adapter to refresh its
 * whole list.
 */
package com.pelmevex.app104275.activity.infoflow.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 文字入口模块（205）：入口按每行 4 个排成若干行，点击打开各自的链接。
 */
public class InfoFlowTxtEntranceViewHolder extends RecyclerView.ViewHolder {
    private static final int COLUMNS = 4;

    public LinearLayout rootLayout;

    public InfoFlowTxtEntranceViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
    }

    public void bindData(final Context context, InfoFlowTxtEntranceEntity entity, final InfoFlowTxtEntranceAdapter adapter) {
        // Rows are rebuilt from scratch each time, so cells left in a recycled holder must be
        // removed first.
        rootLayout.removeAllViews();
        List<InfoFlowTxtEntranceEntity.ItemsBean> items = entity.getItems();
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at indices 0, 4, 8 and so on: items 0 to 3 fill the first row and 4
            // to 7 the second.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                rootLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final InfoFlowTxtEntranceEntity.ItemsBean item = items.get(i);
            View cell = inflater.inflate(R.layout.item_txt_entrance_item, row, false);
            TextView title = (TextView) cell.findViewById(R.id.tv_title);
            TextView subscript = (TextView) cell.findViewById(R.id.tv_subscript);
            title.setText(item.getTitle());
            if (item.getSubscript() == 1 && !ScreenUtil.hasRead(item.getId())) {
                subscript.setVisibility(View.VISIBLE);
                subscript.setText("最新");
            } else if (item.getSubscript() == 2) {
                subscript.setVisibility(View.VISIBLE);
                subscript.setText("最热");
            } else {
                subscript.setVisibility(View.GONE);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ScreenUtil.isFastClick()) {
                        return;
                    }
                    // An entry is marked read and its subscript cleared only when openDirect
                    // returns 0 and the entry still has subscript 1. The outer list is then
                    // refreshed in full.
                    if (ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login()) == 0
                            && item.getSubscript() == 1) {
                        ScreenUtil.markRead(item.getId());
                        item.setSubscript(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Width 0 with weight 1 makes every cell in a row equally wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            row.addView(cell, params);
        }
        // 最后一行不足 4 个时用空位补齐，保证每格等宽
        int rest = items.size() % COLUMNS;
        // Example: 6 items leave rest 2, so two blank 1-pixel-high weighted views fill slots 3 and
        // 4 of the last row. 8 items leave rest 0 and add nothing.
        if (rest != 0) {
            for (int i = rest; i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
    }
}
