/*
 * Shows the hot video module as a single list row: a header built from the entity's title and
 * description settings sits above a horizontal RecyclerView of video items. The host layout calls
 * onCreateLayoutHelper, getItemCount and getItemViewType. It then calls onCreateViewHolder to
 * inflate item_info_flow_hot_video, and onBindViewHolderWithOffset to fill it. The entity given to
 * the constructor is kept for the adapter's lifetime and read again on each bind. ItemsAdapter and
 * ItemClickListener reach back into it to find where the last "more" tile leads.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.BaseModuleTopView;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.pelmevex.app104275.activity.infoflowmodule.viewholder.BaseView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowHotVideoEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ModuleTopConfig;

import java.util.Random;

/**
 * 热门视频
 */
public class InfoFlowHotVideoAdapter extends QfModuleAdapter<InfoFlowHotVideoEntity, BaseView> {

    /**
     * Used both to inflate the row and to build the inner horizontal layout manager on each bind.
     */
    public Context context;

    public InfoFlowHotVideoEntity entity;


    public InfoFlowHotVideoAdapter(Context context, InfoFlowHotVideoEntity entity) {
        this.context = context;
        this.entity = entity;
        new Random();
    }

    /**
     * A new LinearLayoutHelper is created on every call.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position reports 219, the same number ItemClickListener passes to
        // AdvertisingStatistics.recordModuleClick when one of these items is clicked.
        return 219;
    }

    /**
     * @param viewType 等于返回的i值
     * @return 对应view holder
     */
    @Override
    public BaseView onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseView holder = new BaseView(LayoutInflater.from(context).inflate(R.layout.item_info_flow_hot_video, parent, false));
        return holder;
    }

    /**
     * 将数据绑定到视图
     *
     * @param holder   BaseView
     * @param position item位置
     */
    @Override
    public void onBindViewHolderWithOffset(@NonNull BaseView holder, int position, int i) {
        /**
         * 头部
         */
        ClassicModuleTopView topView = (ClassicModuleTopView) holder.getView(R.id.top);
        BaseModuleTopView baseModuleTopView = (BaseModuleTopView) topView;
        // The header config is rebuilt from the entity fields on every bind, so a change to those
        // fields shows up the next time the row is bound.
        ModuleTopConfig.Builder moduleTopBuilder = new ModuleTopConfig.Builder();
        moduleTopBuilder.setTitle(entity.title);
        moduleTopBuilder.setShowTitle(entity.show_title);
        moduleTopBuilder.setDescStatus(entity.desc_status);
        moduleTopBuilder.setDescContent(entity.desc_content);
        moduleTopBuilder.setDescDirect(entity.direct);
        baseModuleTopView.setConfig(moduleTopBuilder.build());

        /**
         * 主体
         */
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // A new layout manager and a new ItemsAdapter are made on every bind, so rebinding the row
        // replaces the inner list's adapter instead of reusing the old one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The offset i is stored as ItemsAdapter.position and later becomes the position argument
        // of the click statistics call; entity.items becomes the inner list's data.
        ItemsAdapter adapter = new ItemsAdapter(this,R.layout.item_info_flow_hot_video_item, entity.items,i);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public InfoFlowHotVideoEntity getData() {
        return entity;
    }


}
