/*
 * Shows the icon entrance module as one list row whose view holder does all the drawing. The
 * adapter supplies only four things: a fresh linear layout helper, a single item of view type 201,
 * and an InfoFlowIconEntranceViewHolder inflated from item_info_flow_icon_entrance. On bind it
 * hands the context, the entity and the shared view pool to the holder's bindData.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.viewholder.InfoFlowIconEntranceViewHolder;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowIconEntranceEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class InfoFlowIconEntranceAdapter extends QfModuleAdapter<InfoFlowIconEntranceEntity, InfoFlowIconEntranceViewHolder> {

    public Context context;

    public InfoFlowIconEntranceEntity entity;

    /**
     * The view pool comes from the caller and is not used by this class; it is passed on to the
     * holder on every bind.
     */
    public RecyclerView.RecycledViewPool pool;

    public InfoFlowIconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.entity = entity;
        this.pool = pool;

    }

    /**
     * A new LinearLayoutHelper is returned on every call.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole module is a single item, however much data the entity holds.
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 201;
    }

    /**
     * @param viewType 等于返回的i值
     * @return 对应view holder
     */
    @Override
    public InfoFlowIconEntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InfoFlowIconEntranceViewHolder holder = new InfoFlowIconEntranceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_icon_entrance, parent, false));
        return holder;
    }

    /**
     * 将数据绑定到视图
     *
     * @param holder   InfoFlowIconEntranceViewHolder
     * @param position item位置
     */
    @Override
    public void onBindViewHolderWithOffset(@NonNull InfoFlowIconEntranceViewHolder holder, int position, int i) {
        // Neither position nor the offset i is passed on, so the holder binds the same way
        // wherever the module sits in the list.
        holder.bindData(context, entity, pool);
    }

    @Override
    public InfoFlowIconEntranceEntity getData() {
        return entity;
    }


}
