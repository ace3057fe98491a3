/*
 * Single-row notice module of view type 206: an icon on the left and a ViewFlipper that shows one
 * notice title at a time. The holder sets the flip interval and slide animations once. Each bind
 * stops the flipper, rebuilds one row per notice and restarts cycling only when there are two or
 * more. Row taps open the notice's link. For subscript-1 notices whose open returned 0, the tap
 * also marks the notice read and hides its badge at once, and the read mark keeps the badge hidden
 * on later binds.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;

import java.util.List;

/**
 * 小喇叭模块（206）：左边图标，右边逐条向上滚动的公告，点公告打开它的链接。
 */
public class InfoFlowRollNoticeCell extends DelegateAdapter.Adapter {
    /**
     * Milliseconds between flips, given to ViewFlipper.setFlipInterval.
     */
    private static final int FLIP_INTERVAL = 3000;

    private Context context;
    private InfoFlowRollNoticeEntity entity;
    private LayoutInflater inflater;

    public InfoFlowRollNoticeCell(Context context, InfoFlowRollNoticeEntity entity) {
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
        return new RollNoticeHolder(inflater.inflate(R.layout.item_info_flow_roll_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RollNoticeHolder holder = (RollNoticeHolder) viewHolder;
        // The icon is loaded at 100 by 50, and only when the icon string is non-empty.
        if (!StringUtils.isEmpty(entity.getIcon())) {
            ImageLoader.load(holder.icon, entity.getIcon(), 100, 50);
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtil.isFastClick()) {
                    // The icon passes 0 as the login flag, unlike the rows, which pass each
                    // notice's own need_login.
                    ScreenUtil.openDirect(context, entity.getDirect(), 0);
                }
            }
        });

        // Stopping and clearing first lets a rebound holder start from an empty flipper instead of
        // appending to its old rows.
        holder.flipper.stopFlipping();
        holder.flipper.removeAllViews();
        List<InfoFlowRollNoticeEntity.DataEntity> items = entity.getItems();
        for (int i = 0; i < items.size(); i++) {
            final InfoFlowRollNoticeEntity.DataEntity item = items.get(i);
            // Inflated with the flipper as parent for layout params but not attached; addView
            // below attaches it.
            View row = inflater.inflate(R.layout.item_view, holder.flipper, false);
            TextView title = (TextView) row.findViewById(R.id.tv_title1);
            final TextView subscript = (TextView) row.findViewById(R.id.tv_subscript);
            title.setText(item.getTitle());
            // 1 显示"最新"直到点过，2 一直显示"最热"，其他不显示
            if (item.getSubscript() == 1 && !ScreenUtil.hasRead(item.getId())) {
                subscript.setVisibility(View.VISIBLE);
                subscript.setText("最新");
            } else if (item.getSubscript() == 2) {
                subscript.setVisibility(View.VISIBLE);
                subscript.setText("最热");
            } else {
                subscript.setVisibility(View.GONE);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeat tap returns early, so no link opens and the badge stays.
                    if (ScreenUtil.isFastClick()) {
                        return;
                    }
                    // The badge is cleared only when openDirect returns 0 and the notice has
                    // subscript 1; any other return value leaves it as it is.
                    if (ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login()) == 0
                            && item.getSubscript() == 1) {
                        ScreenUtil.markRead(item.getId());
                        // Resetting the subscript and hiding the badge updates this row now, while
                        // markRead makes the hasRead check hide it when rows are rebuilt.
                        item.setSubscript(0);
                        subscript.setVisibility(View.GONE);
                    }
                }
            });
            holder.flipper.addView(row);
        }
        // A single notice stays still; with no notices the flipper is left empty and stopped.
        if (items.size() > 1) {
            holder.flipper.startFlipping();
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type lets all notice modules share holders, each of which already carries the
        // flipper setup.
        return 206;
    }

    static class RollNoticeHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        ViewFlipper flipper;

        RollNoticeHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image_title);
            flipper = (ViewFlipper) itemView.findViewById(R.id.vf_notice);
            // This setup runs once per inflated holder, so binds only swap the rows.
            flipper.setFlipInterval(FLIP_INTERVAL);
            // 新的一条从下方进入，旧的一条向上移出
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
            // Each slide lasts 500 ms, shorter than the 3000 ms FLIP_INTERVAL, so a transition
            // ends before the next flip begins.
            in.setDuration(500);
            Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
            out.setDuration(500);
            flipper.setInAnimation(in);
            flipper.setOutAnimation(out);
        }
    }
}
