/*
 * Shows one settings-entrance row made of a configurable header and a nested vertical list of
 * entries. bindViewHolder turns the entity's title and description fields into a ModuleTopConfig
 * for the header. It sends header taps to desc_direct and hands the entity's items to the nested
 * UserSettingAdapter. Each view holder creates its nested RecyclerView setup once and uses the
 * pool passed to the constructor.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.adapter.UserSettingAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.pelmevex.app104275.wedgit.CustomRecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ModuleTopConfig;
import com.pelmevex.app104275.util.ScreenUtil;

public class InfoFlowUserSettingAdapter extends QfModuleAdapter<InfoFlowUserSettingEntity,InfoFlowUserSettingAdapter.SettingViewHolder > {
    public Context context;
    public int itemCount;
    public InfoFlowUserSettingEntity entity;
    public LayoutHelper helper;
    public LayoutInflater inflater;
    /**
     * Pool given to each nested list, so entry views can be reused across lists that share it.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public InfoFlowUserSettingAdapter(Context context, InfoFlowUserSettingEntity entity ,RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.helper = new LinearLayoutHelper();
        this.recycledViewPool = recycledViewPool;
        // One row only; getItemCount returns this field.
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses view type 208, matching the one layout inflated in
        // onCreateViewHolder.
        return 208;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingViewHolder(inflater.inflate(R.layout.item_info_flow_user_entrance,parent,false));
    }

    @Override
    public void bindViewHolder(@NonNull SettingViewHolder holder, int position, int offsetTotal) {

        // A fresh config is built on each bind, so the header reflects the entity as it is at bind
        // time; the desc fields are copied as given.
        ModuleTopConfig.Builder builder = new ModuleTopConfig.Builder();
        builder.setTitle(entity.getTitle());
        builder.setDescStatus(entity.getDesc_status());
        builder.setDescContent(entity.getDesc_content());
        builder.setDescDirect(entity.getDesc_direct());
        builder.setShowTitle(entity.getShow_title());
        holder.topView.setConfig(builder.build());
        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside ScreenUtil's fast-click window are dropped.
                if (ScreenUtil.isFastClick()){
                    return;
                }
                ScreenUtil.openDirect(context,entity.getDesc_direct(), false);
            }
        });

        // Only the data changes on bind; the nested adapter and layout manager were created with
        // the holder and are reused.
        holder.settingAdapter.setData(entity.getItems());
    }

    @Override
    public InfoFlowUserSettingEntity getEntity() {
        return entity;
    }





    /**
     * Inner, non-static class, so it can read context and recycledViewPool from the outer adapter;
     * each holder keeps a reference to that adapter.
     */
    public class SettingViewHolder extends RecyclerView.ViewHolder{
        public ClassicModuleTopView topView;
        public UserSettingAdapter settingAdapter;
        public CustomRecyclerView recyclerView;
        public SettingViewHolder(View itemView) {
            super(itemView);

            topView = itemView.findViewById(R.id.topView_item_info_flow_user_entrance);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setRecycledViewPool(recycledViewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            settingAdapter = new UserSettingAdapter(context);
            recyclerView.setAdapter(settingAdapter);

        }
    }
}
