/*
 * Task module of view type 216: an optional title bar above a vertical stack of task rows, built
 * by hand in a LinearLayout. Every bind clears the container and inflates one row per task, so row
 * views are not reused between binds. Each row shows an icon, a name, reward text and a status
 * label, and a tap opens the task's link.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 任务模块（216）：可选标题栏，下面每行一个任务（图标、名称、奖励说明、状态按钮），点行打开任务链接。
 */
public class InfoFlowTasksCell extends InfoFlowTitledCell {
    private InfoFlowTasksEntity entity;

    public InfoFlowTasksCell(Context context, InfoFlowTasksEntity entity) {
        super(context, 216);
        this.entity = entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TasksHolder(inflater.inflate(R.layout.item_info_flow_tasks, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TasksHolder holder = (TasksHolder) viewHolder;
        bindTitle(holder, entity.getShow_title(), entity.getTitle(), entity.getDirect(), entity.getNeed_login());

        // Clearing before the null check means a recycled holder shows no old rows even when the
        // new entity has no items.
        holder.container.removeAllViews();
        List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
        // A null list leaves only the title bar.
        if (items == null) {
            return;
        }
        for (final InfoFlowTasksEntity.ItemsBean item : items) {
            View row = inflater.inflate(R.layout.item_info_flow_task_item, holder.container, false);
            SimpleDraweeView icon = (SimpleDraweeView) row.findViewById(R.id.simpleDraweeView);
            TextView name = (TextView) row.findViewById(R.id.tv_task_name);
            TextView desc = (TextView) row.findViewById(R.id.tv_desc);
            TextView state = (TextView) row.findViewById(R.id.tv_state);
            // String concatenation turns a null icon into the text "null"; the icon is requested
            // at 100 by 100.
            ImageLoader.load(icon, "" + item.getIcon(), 100, 100);
            name.setText(item.getTitle());
            desc.setText(item.getDesc());
            // status 1 为已完成，其余为未完成
            if (item.getStatus() == 1) {
                state.setText("已完成");
                // The label is disabled for finished tasks, but the listener sits on the row, so a
                // tap still opens the link.
                state.setEnabled(false);
            } else {
                state.setText("去完成");
                state.setEnabled(true);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are dropped before the link opens.
                    if (!ScreenUtil.isFastClick()) {
                        ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                    }
                }
            });
            holder.container.addView(row);
        }
    }

    static class TasksHolder extends TitleHolder {
        LinearLayout container;

        TasksHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
