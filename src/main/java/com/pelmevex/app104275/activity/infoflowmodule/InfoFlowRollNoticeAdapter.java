/*
 * Builds the scrolling-notice module: an icon, a title bar and an AutoTextView that cycles through
 * one inflated line per notice item. bindModuleData sets up the icon click, configures the title
 * bar, rebuilds the views list from the entity's items and hands that list to the holder's
 * AutoTextView. Every click goes through isDoubleClick, which shares one timestamp across the icon
 * and all lines. Tapping a line opens its target, marks it read and reports the click. When a "最新"
 * item opens with result 0, its subscript is cleared and the row is redrawn.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.BaseModuleTopView;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.pelmevex.app104275.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.pelmevex.app104275.base.adapter.animation.ItemAnimation;
import com.pelmevex.app104275.base.adapter.animation.DefaultItemAnimation;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ModuleTopConfig;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AdvertisingStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 小喇叭模块
 */
public class InfoFlowRollNoticeAdapter extends QfModuleAdapter<InfoFlowRollNoticeEntity, InfoFlowRollNoticeAdapter.RollNoticeViewHolder> {
    public ItemAnimation animation;
    public Context context;
    public InfoFlowRollNoticeEntity data;
    public LayoutInflater inflater;
    /**
     * Reused on every bind: it is cleared, then refilled with one line view per item before going
     * to the AutoTextView.
     */
    public List<View> views = new ArrayList<>();
    /**
     * One timestamp shared by the icon and every notice line, so a tap within 1000 ms of any
     * earlier tap in this adapter is ignored.
     */
    public long lastClickTime = 0L;
    public InfoFlowRollNoticeAdapter(Context context, InfoFlowRollNoticeEntity data) {
        this.context = context;
        this.animation = new DefaultItemAnimation();
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 判断两次点击的间隔，如果小于1000，则认为是多次无效点击
     */
    public boolean isDoubleClick() {
        // The timestamp is updated even when the tap is rejected. Taps at 5000, 5800 and 6600 ms
        // give false, true and true, because each gap is measured from the tap just before it.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }
    @Override
    public ItemAnimation getItemAnimation() {
        return animation;
    }

    @Override
    public int getItemViewType(int position) {
        return 206;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RollNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_roll_notice, parent, false);
        return new RollNoticeViewHolder(view);
    }

    @Override
    public void bindModuleData(@NonNull final RollNoticeViewHolder holder, int position, int offsetTotal) {
        // Any exception while binding is printed, and the rest of the bind is skipped.
        try {
            if (!StringUtils.isEmpty(data.getIcon())) {
                // The icon is loaded at 100 by 50 only when the entity has one.
                ImageLoader.load(holder.imageTitle, data.getIcon() + "", 100, 50);
            }
            holder.imageTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDoubleClick()) {
                        // The icon target is opened with need_login fixed at 0.
                        ScreenUtil.openDirect(context, data.getDirect(), 0);
                    }
                }
            });
            BaseModuleTopView moduleTopView = holder.topView;
            ModuleTopConfig.Builder builder = new ModuleTopConfig.Builder();
            builder.setTitle(data.title);
            builder.setShowTitle(data.show_title);
            builder.setDescStatus(data.desc_status);
            builder.setDescContent(data.desc_content);
            builder.setDescDirect(data.direct);
            ModuleTopConfig moduleTopConfig = builder.build();
            moduleTopView.setConfig(moduleTopConfig);
            // Views from the previous bind are dropped before the new ones are built.
            views.clear();
            List<InfoFlowRollNoticeEntity.DataEntity> items = data.getItems();
            for (int i = 0; i < items.size(); i++) {
                // Each notice gets a freshly inflated line with its own title and badge views.
                LinearLayout view1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView tvTitle1 = (TextView) view1.findViewById(R.id.tv_title1);
                final TextView tvSubscript = view1.findViewById(R.id.tv_subscript);
                final InfoFlowRollNoticeEntity.DataEntity itemsBean = items.get(i);
                tvTitle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //double click
                        if (!isDoubleClick()) {
                            // Only when openDirect returns 0 and the item is marked 1 ("最新") is
                            // the subscript cleared and the row redrawn through
                            // notifyItemChanged(position), so the badge disappears.
                            if (ScreenUtil.openDirect(context, itemsBean.getDirect(), itemsBean.getNeed_login()) == 0 && itemsBean.getSubscript() == 1){
                                itemsBean.setSubscript(0);
                                ScreenUtil.markRead(itemsBean.getId());
                                notifyItemChanged(position);
                            }
                            // Marking read and reporting happen on every accepted tap, whether or
                            // not navigation returned 0.
                            ScreenUtil.markRead(itemsBean.getId());
                            // Reported with the same 206 used as the view type, the module's
                            // offsetTotal and the item id.
                            AdvertisingStatistics.report(206, 0, offsetTotal, itemsBean.getId());
                        }
                    }
                });
                int subscript = items.get(i).getSubscript();
                // Code 1 shows "最新" only while ScreenUtil.hasRead reports the id as unread; code 2
                // always shows "最热"; every other code hides the badge.
                if (subscript == 1) {
                    if (ScreenUtil.hasRead(itemsBean.getId())) {
                        tvSubscript.setVisibility(View.GONE);
                    } else {
                        tvSubscript.setVisibility(View.VISIBLE);
                        tvSubscript.setText("最新");
                    }
                } else if (subscript == 2) {
                    tvSubscript.setVisibility(View.VISIBLE);
                    tvSubscript.setText("最热");
                } else {
                    tvSubscript.setVisibility(View.GONE);
                }
                tvTitle1.setText(items.get(i).getTitle());
                views.add(view1);
            }
            // The AutoTextView gets the same list object that the next bind will clear and refill.
            holder.content.setViews(views);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public InfoFlowRollNoticeEntity getModuleData() {
        return data;
    }

    /**
     * Static, because the holder only looks up views and needs nothing from the adapter.
     */
    public static class RollNoticeViewHolder extends RecyclerView.ViewHolder {
        public AutoTextView content;
        public SimpleDraweeView imageTitle;
        public ClassicModuleTopView topView;

        public RollNoticeViewHolder(View itemView) {
            super(itemView);
            LinearLayout llRoot = itemView.findViewById(R.id.ll_root);
            content = itemView.findViewById(R.id.tv_content);
            imageTitle = itemView.findViewById(R.id.sdv_image_title);
            topView = itemView.findViewById(R.id.top);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
