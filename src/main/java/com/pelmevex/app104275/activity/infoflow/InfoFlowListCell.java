/*
 * Base adapter for a single news row in a vlayout DelegateAdapter. Subclasses choose only the
 * layout resource and the view type, and every variant binds through BannerHolder. A tap opens the
 * entity's link, records it as read, sets a local clicked flag and rebinds the row so the holder
 * can draw the read state. Advert entries also report a click statistic.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow.viewholder.BannerHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 资讯列表条目（viewType 110、112、113，各用自己的布局）。点击打开链接并标记已读，广告条目上报统计。
 */
public abstract class InfoFlowListCell extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowListEntity entity;
    private final int layoutId;
    private final int viewType;
    /**
     * Read flag passed to BannerHolder.bind; it starts false and only a tap on this cell sets it,
     * so a new cell for the same entity starts unread again.
     */
    private boolean clicked = false;

    InfoFlowListCell(Context context, InfoFlowListEntity entity, int layoutId, int viewType) {
        this.context = context;
        this.entity = entity;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        bannerHolder.bind(context, clicked, entity);
        bannerHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                ScreenUtil.markRead(entity.getId());
                // Rebinds this row so the holder redraws with clicked now true; position is the
                // value captured when the listener was set.
                notifyItemChanged(position);
                // A non-zero advert id marks an advert entry, and only those report the statistic.
                if (entity.getAdvert_id() != 0) {
                    AdvertisingStatistics.reportStatistics(entity.getId(), 2, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Each cell wraps exactly one entity, so it contributes one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }
}
