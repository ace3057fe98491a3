/*
 * Supplies one banner row to a vlayout DelegateAdapter. It creates a BannerHolder from the banner
 * layout, lets the holder fill itself from the list entity, and opens the entity's target when the
 * row is tapped. A clicked flag persists across binds: a tap sets it to true and rebinds the row,
 * so the holder can draw its clicked state. The binding work runs in the offset-aware bind
 * callback, not in the plain one.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow.viewholder.BannerHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ScreenUtil;

public class BannerAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Starts false and only ever becomes true, so once the row is tapped every later bind passes
     * true to the holder.
     */
    private boolean clicked = false;

    public BannerAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindBannerHolder((BannerHolder) holder, i);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int i, int i1) {
        bindBannerClick((BannerHolder) holder, i, i1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createBannerHolder(group, i);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The adapter always has exactly one banner row, whatever the entity holds.
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 114;
    }

    public BannerHolder createBannerHolder(ViewGroup parent, int viewType) {
        BannerHolder holder = new BannerHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner,parent,false));
        return holder;
    }

    protected void bindBannerClick(final BannerHolder holder, final int position, int viewType) {
        // Passing the flag to the holder on every bind is what makes the rebind after a tap show
        // the clicked look.
        holder.bind(context, clicked,
                entity);
        holder.rootView.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                // Rebinding this position runs bindBannerClick again, which passes clicked as true
                // and installs a fresh listener.
                BannerAdapter.this.notifyItemChanged(position);
                // Statistics are reported only for banners with a nonzero advert id; other banners
                // just navigate.
                if (entity.getAdvert_id()!=0){
                    AdvertisingStatistics.reportStatistics(entity.getId()
                            ,2, 4);

                }
            }
        });
    }

    public void bindBannerHolder(BannerHolder holder, int position) {
    }
}
