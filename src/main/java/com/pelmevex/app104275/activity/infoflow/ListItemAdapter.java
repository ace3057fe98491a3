/*
 * Shows one info-flow list entry without an image as a single vlayout row. The plain
 * onBindViewHolder leads to the empty bindHolder. The real binding sits in the offset variant,
 * which hands the entity and the adapter-wide clicked flag to BannerHolder.bind and installs the
 * tap handler. A tap opens the entry's target, sets clicked and rebinds the row, so the holder is
 * bound again with clicked set to true.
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

public class ListItemAdapter extends DelegateAdapter.Adapter{
    private Context context;
    /**
     * Shared by the whole adapter and never reset once a tap sets it, so the row is bound with
     * true from then on.
     */
    private boolean clicked = false;
    private InfoFlowListEntity entity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerHolder)holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindViewHolder((BannerHolder)holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ListItemAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_no_image, parent, false);
        return new BannerHolder(rootView);
    }

    protected void bindViewHolder(final BannerHolder holder, final int position, int offsetTotal) {
        holder.bind(context, clicked, entity);

        // The order inside the listener matters: clicked is set before notifyItemChanged, so the
        // rebind passes true to holder.bind.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                ListItemAdapter.this.notifyItemChanged(position);

                // Statistics are sent only for advert entries, meaning a non-zero advert_id, and
                // they report the entity's id rather than the advert id.
                if (entity.getAdvert_id() != 0) {
                    AdvertisingStatistics.reportStatistics(entity.getId(), 2, 1);
                }
            }
        });
    }

    public void bindHolder(BannerHolder holder, int position) {

    }
}
