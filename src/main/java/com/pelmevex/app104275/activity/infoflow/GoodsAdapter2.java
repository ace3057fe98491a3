/*
 * Shows one goods block as a single vlayout row: an optional title header above a horizontal list.
 * Each holder builds its own GoodsAdapter for the inner RecyclerView once, at creation, and every
 * bind pushes the entity's items into it with setItems. The inner lists draw their item views from
 * the RecycledViewPool handed to the constructor, so rows built with the same pool can share
 * recycled views.
 */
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
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app104275.util.ScreenUtil;

public class GoodsAdapter2 extends DelegateAdapter.Adapter {
    private int itemCount = 0;
    private Context context;
    private LayoutHelper layoutHelper;
    private InfoFlowGoodsEntity entity;
    private LayoutInflater inflater;
    /**
     * Passed on to each holder's inner RecyclerView rather than used here.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GoodsViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GoodsAdapter2(Context context, InfoFlowGoodsEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 215 keeps this row's holders apart from MasterAdapter's, which inflate the same
        // item_picture_slip layout but are a different holder class; the cast in onBindViewHolder
        // relies on that separation.
        return 215;
    }

    public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, recycledViewPool);
    }

    public void bindViewHolder(final GoodsViewHolder holder, int position) {
        // show_title must equal 1 for the header to appear; any other value removes it with GONE.
        if (entity.getShow_title() == 1) {
            holder.container.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
            // The more icon and the header click are set up only when direct is non-empty;
            // TextUtils.isEmpty also treats null as empty.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.moreIcon.setVisibility(View.GONE);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }

        // Runs on every bind whatever the header state, so the inner list always reflects the
        // current entity's items.
        holder.innerAdapter.setItems(entity.getItems());
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        RecyclerView listView;
        ImageView moreIcon;
        TextView titleText;
        GoodsAdapter innerAdapter;

        /**
         * Configures the inner RecyclerView once per holder: shared pool, a horizontal
         * LinearLayoutManager that is not reversed, then the holder's own GoodsAdapter.
         */
        public GoodsViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            this.container = (ConstraintLayout) itemView.findViewById(R.id.top);
            this.listView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            this.innerAdapter = new GoodsAdapter(context);

            listView.setRecycledViewPool(recycledViewPool);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            listView.setAdapter(innerAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
