/*
 * Supplies a single card row to a vlayout DelegateAdapter. The row has an optional header with a
 * title and arrow above a horizontal RecyclerView of the card entity's items. Each holder builds
 * its inner list once, with its own InfoFlowCardAdapter and a RecycledViewPool passed in by the
 * caller. Each bind then pushes the entity's items into that inner adapter. When the entity has a
 * direct target, tapping the header opens it.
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
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app104275.util.ScreenUtil;

public class CardAdapter extends DelegateAdapter.Adapter {
    /**
     * Built once in the constructor, so every onCreateLayoutHelper call returns the same linear
     * helper instance.
     */
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and never changed, so the card is always a single row.
     */
    private int itemCount = 0;
    private InfoFlowCardEntity entity;
    /**
     * Given to each holder's inner list, so all card holders built by this adapter draw their
     * inner item views from one pool.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private Context context;
    private LayoutInflater inflater;

    public CardAdapter(Context context, InfoFlowCardEntity entity, RecyclerView
            .RecycledViewPool viewPool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.viewPool = viewPool;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindCardHolder((CardHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createCardHolder(group, i);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public CardHolder createCardHolder(ViewGroup parent, int viewType) {
        return new CardHolder(inflater.inflate(R.layout.item_picture_slip, parent, false)
                , context, viewPool);
    }

    public void bindCardHolder(CardHolder holder, int position) {
        // Only a show_title of exactly 1 shows the header. Any other value hides it and leaves the
        // title, arrow and listener as the last bind set them, which has no visible effect while
        // the header is gone.
        if (entity.getShow_title() == 1) {
            holder.header.setVisibility(View.VISIBLE);
            holder.title.setText(entity.getTitle());

            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.arrow.setVisibility(View.GONE);
                // Clearing the listener matters because holders are recycled: a header last bound
                // to a card with a target would otherwise still open that old target.
                holder.header.setOnClickListener(null);
            }

        } else {
            holder.header.setVisibility(View.GONE);
        }

        // Runs on every bind, whichever header branch was taken, so the inner list always shows
        // the current entity's items.
        holder.adapter.updateItems(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int i) {
        return 204;
    }


    static class CardHolder extends RecyclerView.ViewHolder {
        ConstraintLayout header;
        RecyclerView list;
        TextView title;
        ImageView arrow;
        InfoFlowCardAdapter adapter;

        public CardHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            header = (ConstraintLayout) itemView.findViewById(R.id.top);
            list = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            arrow = (ImageView) itemView.findViewById(R.id.iv_right);

            adapter = new InfoFlowCardAdapter(context);
            // Set per holder, so every inner list created by this adapter shares the caller's
            // pool.
            list.setRecycledViewPool(viewPool);
            // Horizontal and not reversed, so inner items run from left to right.
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                    .HORIZONTAL, false));
            list.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
