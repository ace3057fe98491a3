/*
 * Renders one info-flow entry as a single row (view type 109) with its picture on the left,
 * leaving the display work to BaseView. Binding reads a read state keyed by the entity id. A tap
 * opens the entry, marks it read and restyles the holder. It reports an ad click when advert_id is
 * non-zero and a module click on every tap. onItemExposed reports the module exposure.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.infoflowmodule.viewholder.BaseView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AdvertisingStatistics;

public class LeftPictureAdapter extends QfModuleAdapter<InfoFlowListEntity, BaseView> {
    public Context context;
    public InfoFlowListEntity entity;

    public LeftPictureAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper createHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BaseView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.pelmevex.app104275.R.layout.item_info_flow_left_image, parent, false);
        return new BaseView(view);
    }

    @Override
    public void bindViewHolder(@NonNull BaseView holder, int position, int modulePosition) {
        // Any exception during binding or while attaching the listener is printed and dropped, so
        // the row can stay partly bound rather than crash the list.
        try {
            // Read state is stored under the id as a string and decides the holder's clicked
            // styling.
            boolean isClick = ScreenUtil.hasRead(entity.getId() + "");
            holder.bindData(context,isClick,entity);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                    ScreenUtil.markRead(entity.getId() + "");
                    holder.setClickState(context, true);
                    // The source code depends on this adapter's context, not the top activity. Its
                    // simple class name must equal ForumPlateActivity's, so a subclass or a null
                    // context gets "4_2".
                    if (entity.getAdvert_id() != 0) {//是否广告链接 ：0 不是 非0是
                        String from;
                        if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                            from = "8_2";
                        } else {
                            from = "4_2";
                        }
                        AdvertisingStatistics.recordAdClick(context, 0, from, String.valueOf(entity.getId()));
                        AdvertisingStatistics.reportAdClick(entity.getId(), from, entity.getTitle());
                    }
                    // Reported for every tap, whether or not the entry is an ad.
                    AdvertisingStatistics.reportModuleClick(109,0,modulePosition,entity.getId());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemExposed(BaseView holder, InfoFlowListEntity entity) {
        // Exposure carries the holder's adapter position, the module position, the entity id and
        // its direct target.
        AdvertisingStatistics.reportModuleExposure(holder.getAdapterPosition(),getModulePosition(),entity.getId(),entity.getDirect());
        return true;
    }

    @Override
    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 109;
    }
}
