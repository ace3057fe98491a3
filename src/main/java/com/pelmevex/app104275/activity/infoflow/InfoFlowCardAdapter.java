/*
 * Lists cards showing a title, description, an icon with a random placeholder, and an optional
 * corner badge. The badge is chosen from the item's `subscript` value and its read state in
 * `ScreenUtil`. A tap opens the card's target through `ScreenUtil.openDirect`. When that returns 0
 * for a "最新" card, the card is marked read, its subscript is cleared and only that row is rebound.
 * Every tap that passes the fast-click check is tracked by `ClickTracker`.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app104275.util.ClickTracker;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InfoFlowCardEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate
                (R.layout.item_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder cardHolder = (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean entity = items.get(position);
        // A subscript of 1 shows "最新" until the id is marked read, 2 always shows "最热", and any
        // other value hides the badge.
        if (entity.getSubscript() == 1) {
            // 只有最新读过的才不显示subscriptText
            if (ScreenUtil.hasRead(entity.getId())) {
                cardHolder.subscriptText.setVisibility(View.GONE);
            } else {
                cardHolder.subscriptText.setVisibility(View.VISIBLE);
                cardHolder.subscriptText.setText("最新");
            }
        } else if (entity.getSubscript() == 2) {
            cardHolder.subscriptText.setVisibility(View.VISIBLE);
            cardHolder.subscriptText.setText("最热");
        } else {
            cardHolder.subscriptText.setVisibility(View.GONE);
        }
        cardHolder.titleText.setText(entity.getTitle());
        cardHolder.descText.setText(entity.getDesc());

        loadIcon(cardHolder.iconView, entity.getIcon());

        cardHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before anything opens or gets tracked.
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                int result = ScreenUtil
                        .openDirect(context, entity.getDirect(), entity.getNeed_login());
                // Only a 0 result on a subscript-1 card marks it read. Setting the subscript to 0
                // also makes later binds take the hide branch without checking `hasRead`.
                if (result == 0 && entity.getSubscript() == 1) {
                    ScreenUtil.markRead(entity.getId());
                    entity.setSubscript(0);
                    // Only the row at the position captured at bind time is rebound.
                    notifyItemChanged(position);
                }
                // The tap is tracked whatever `openDirect` returned.
                ClickTracker.getInstance().track(entity.getId());

            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return 1002;
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor, so this null check only matters if the list is
        // replaced elsewhere.
        if (items != null) {
            return items.size();
        }
        return 0;
    }


    private void loadIcon(SimpleDraweeView iconView, String url) {
        GenericDraweeHierarchy holder = iconView.getHierarchy();
        // `nextInt(7)` picks index 0 to 6 of `PlaceholderDrawables.drawables`. The same drawable
        // is used for both the placeholder and the failure image. The choice is redrawn on every
        // bind, so a rebound row can change color.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        holder.setPlaceholderImage(drawable);
        holder.setFailureImage(drawable);
        // The concatenation with "" turns a null URL into the string "null" before loading. The
        // requested size is 400 × 400.
        ImageLoader.load(iconView, url + "", 400, 400);
    }

    /**
     * This replaces the whole list. A null argument throws after the list has already been
     * cleared.
     */
    public void updateItems(List<InfoFlowCardEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        SimpleDraweeView iconView;
        TextView titleText;
        TextView subscriptText;
        View rootView;

        public CardViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            iconView = (SimpleDraweeView) itemView
                    .findViewById(R.id.simpleDraweeView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            subscriptText = (TextView) itemView.findViewById(R.id.tv_subscript);
            rootView = itemView;
        }
    }
}
