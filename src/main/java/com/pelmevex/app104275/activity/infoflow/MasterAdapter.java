/*
 * Shows one block of entries as a single vlayout row: an optional title header above a horizontal
 * RecyclerView. Each MasterViewHolder creates its InfoFlowMasterAdapter once and wires it to the
 * inner list, and every bind pushes the entity's items into it with updateItems. The inner lists
 * borrow item views from the RecycledViewPool given to the constructor, which lets rows built with
 * the same pool reuse each other's views.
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
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app104275.util.ScreenUtil;

public class MasterAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 by the constructor and not changed afterwards, so the block always occupies a
     * single row.
     */
    private int itemCount = 0;
    private InfoFlowMasterEntity entity;
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MasterViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MasterAdapter(Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool recycledViewPool){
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
        // 211 separates these holders from GoodsAdapter2's, which use the same item_picture_slip
        // layout but a different holder class; mixing them would break the cast in
        // onBindViewHolder.
        return 211;
    }

    public MasterViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, recycledViewPool);
    }

    public void bindViewHolder(final MasterViewHolder holder, int position) {
        // Only a show_title of 1 shows the header with its title; any other value removes the
        // header with GONE.
        if (entity.getShow_title() == 1) {
            holder.container.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
            // A non-empty direct both reveals the more icon and makes the header pass that direct
            // and need_login to ScreenUtil.openDirect on tap. A null or empty direct hides the
            // icon.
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

        // Called on every bind, independent of the header branch, so a recycled holder always gets
        // this entity's items.
        holder.innerAdapter.updateItems(entity.getItems());
    }

    static class MasterViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        RecyclerView listView;
        ImageView moreIcon;
        TextView titleText;
        InfoFlowMasterAdapter innerAdapter;

        /**
         * Sets up the inner list once per holder: shared pool, a horizontal LinearLayoutManager
         * that is not reversed, and the holder's own InfoFlowMasterAdapter.
         */
        public MasterViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);

            this.container = (ConstraintLayout) itemView.findViewById(R.id.top);
            this.listView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            this.innerAdapter = new InfoFlowMasterAdapter(context);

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
