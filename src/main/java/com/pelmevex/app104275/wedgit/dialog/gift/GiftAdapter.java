/*
 * Fills each gift cell with its cover, name and price text, and wires the cell into the shared
 * GiftSelector instead of tracking selection itself. A click only calls GiftSelector.select; the
 * visual change comes back through the SelectionListener registered for that gift's gid, which
 * raises the cell, shows the selected background and starts the pulse. Each bind builds a fresh
 * AnimatorSet and stores it as the root view's tag. Listeners left over from earlier binds of a
 * recycled holder compare that tag with their own set and do nothing when it differs.
 */
package com.pelmevex.app104275.wedgit.dialog.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.viewholder.BaseViewHolder;
import com.pelmevex.app104275.entity.gift.GiftDialogEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Ends up as the caller's list and is only read by position.
     */
    private List<GiftDialogEntity> entities;

    private Context context;

    public GiftAdapter(Context context, List<GiftDialogEntity> entities) {
        this.entities = new ArrayList<>();
        this.context = context;
        this.entities = entities;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, attaches the cell while
        // parent still supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_gift, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final GiftDialogEntity giftEntity = entities.get(position);
        holder.setImageUrl(R.id.sdv_gift, giftEntity.getCover());
        holder.setText(R.id.tv_gift_name, giftEntity.getName());
        // 设置礼物价格
        if (giftEntity.getType() == 0) {
            holder.setText(R.id.tv_gift_price, "免费");
        } else if (giftEntity.getType() == 1) {
            holder.setText(R.id.tv_gift_price, giftEntity.getGold() + AppConfig2.getInstance().getGoldName());
        } else if (giftEntity.getType() == 2) {
            holder.setText(R.id.tv_gift_price, giftEntity.getCash() + "元");
        }

        // 设置脉动动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleX", 1.0f, 1.1f, 1.0f);
        scaleXAnimator.setRepeatCount(-1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleY", 1.0f, 1.1f, 1.0f);
        scaleYAnimator.setRepeatCount(-1);
        final AnimatorSet set = new AnimatorSet();
        // The set's duration overrides each child's, so one pulse cycle takes 2000 ms.
        set.setDuration(2000);
        set.playTogether(scaleXAnimator, scaleYAnimator);
        // A recycled holder drops the previous gift's animation and selection look.
        Object oldSet = holder.rootView.getTag();
        if (oldSet instanceof AnimatorSet) {
            ((AnimatorSet) oldSet).cancel();
        }
        // From here the tag marks this set as the holder's current one, which is what the listener
        // checks below.
        holder.rootView.setTag(set);
        // Starts every bind in the unselected look, even if this gift is the one currently
        // selected in GiftSelector.
        holder.getView(R.id.ll_gift).setTranslationY(0);
        holder.setViewVisible(R.id.bg_selected, false);
        holder.setViewVisible(R.id.tv_popularity, false);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftSelector.getInstance().select(giftEntity);
            }
        });
        // Keyed by gid, so binding another cell with the same gid replaces this listener in the
        // selector's SparseArray.
        GiftSelector.getInstance().registerListener(giftEntity.getGid(), new GiftSelector.SelectionListener() {
            @Override
            public void onSelected(GiftDialogEntity entity) {
                // A holder rebound to another gift carries a different tag, so this older listener
                // must not touch its views.
                if (holder.rootView.getTag() != set) {
                    return;
                }
                // Matches by gid rather than object identity; any other gift's selection resets
                // this cell.
                if (entity != null && entity.getGid() == giftEntity.getGid()) {
                    holder.setViewVisible(R.id.bg_selected, true);
                    // Nonzero hot shows popularity text and lifts the cell 12dp; hot 5 reads
                    // popularity "+5", while hot -3 reads "-3" from the number's own sign. Zero
                    // hot lifts only 7dp.
                    if (giftEntity.getHot() != 0) {
                        holder.setViewVisible(R.id.tv_popularity, true);
                        if (giftEntity.getHot() > 0) {
                            holder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + "+" + giftEntity.getHot());
                        } else {
                            holder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + giftEntity.getHot());
                        }

                        holder.getView(R.id.ll_gift).setTranslationY(-ScreenUtil.dp2px(context, 12.0F));
                    } else {
                        holder.setViewVisible(R.id.tv_popularity, false);
                        holder.getView(R.id.ll_gift).setTranslationY(-ScreenUtil.dp2px(context, 7.0F));
                    }
                    // Only the selected cell pulses; all other cells cancel their set in the else
                    // branch.
                    set.start();
                } else {
                    holder.getView(R.id.ll_gift).setTranslationY(0);
                    holder.setViewVisible(R.id.bg_selected, false);
                    holder.setViewVisible(R.id.tv_popularity, false);
                    set.cancel();
                }
            }

            @Override
            public void onDeselected() {
                if (holder.rootView.getTag() != set) {
                    return;
                }
                holder.getView(R.id.ll_gift).setTranslationY(0);
                holder.setViewVisible(R.id.bg_selected, false);
                holder.setViewVisible(R.id.tv_popularity, false);
                set.cancel();
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }
}
