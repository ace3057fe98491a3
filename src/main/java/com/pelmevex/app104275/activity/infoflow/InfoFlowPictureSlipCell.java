package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 图片横滑模块（202）：可选标题栏，下面是横向滑动的图片；show_layer 为 0 时图片上不加文字遮罩。
 */
public class InfoFlowPictureSlipCell extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowPictureSlipEntity entity;
    private RecyclerView.RecycledViewPool viewPool;
    private LayoutInflater inflater;

    public InfoFlowPictureSlipCell(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.entity = entity;
        this.viewPool = viewPool;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlipHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SlipHolder holder = (SlipHolder) viewHolder;
        // 只有 show_title 为 1 时显示标题栏；有链接时显示箭头，点标题栏打开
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
        holder.adapter.setItems(entity.getItems(), entity.getShow_layer() == 0);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 202;
    }

    static class SlipHolder extends RecyclerView.ViewHolder {
        ConstraintLayout top;
        RecyclerView listView;
        TextView titleText;
        ImageView moreIcon;
        PictureSlipAdapter adapter;

        SlipHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            top = (ConstraintLayout) itemView.findViewById(R.id.top);
            listView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            adapter = new PictureSlipAdapter(context);
            listView.setRecycledViewPool(viewPool);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            listView.setAdapter(adapter);
        }
    }
}
