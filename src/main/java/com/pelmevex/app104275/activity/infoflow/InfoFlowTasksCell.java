package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 任务模块（216）：可选标题栏，下面每行一个任务（图标、名称、奖励说明、状态按钮），点行打开任务链接。
 */
public class InfoFlowTasksCell extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowTasksEntity entity;
    private LayoutInflater inflater;

    public InfoFlowTasksCell(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TasksHolder(inflater.inflate(R.layout.item_info_flow_tasks, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TasksHolder holder = (TasksHolder) viewHolder;
        if (entity.getShow_title() == 1) {
            holder.top.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.moreIcon.setVisibility(View.GONE);
                holder.top.setOnClickListener(null);
            }
        } else {
            holder.top.setVisibility(View.GONE);
        }

        holder.container.removeAllViews();
        List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
        if (items == null) {
            return;
        }
        for (final InfoFlowTasksEntity.ItemsBean item : items) {
            View row = inflater.inflate(R.layout.item_info_flow_task_item, holder.container, false);
            SimpleDraweeView icon = (SimpleDraweeView) row.findViewById(R.id.simpleDraweeView);
            TextView name = (TextView) row.findViewById(R.id.tv_task_name);
            TextView desc = (TextView) row.findViewById(R.id.tv_desc);
            TextView state = (TextView) row.findViewById(R.id.tv_state);
            ImageLoader.load(icon, "" + item.getIcon(), 100, 100);
            name.setText(item.getTitle());
            desc.setText(item.getDesc());
            // status 1 为已完成，其余为未完成
            if (item.getStatus() == 1) {
                state.setText("已完成");
                state.setEnabled(false);
            } else {
                state.setText("去完成");
                state.setEnabled(true);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ScreenUtil.isFastClick()) {
                        ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                    }
                }
            });
            holder.container.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 216;
    }

    static class TasksHolder extends RecyclerView.ViewHolder {
        View top;
        TextView titleText;
        ImageView moreIcon;
        LinearLayout container;

        TasksHolder(View itemView) {
            super(itemView);
            top = itemView.findViewById(R.id.top);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            container = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
