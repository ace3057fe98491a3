/*
 * Binds feed posts into a two-type list by wrapping each InfoFlowPaiEntity in a PaiDynamicItem.
 * convert first fills the views every card shares through BaseViewHolder's chained setters:
 * avatar, name, level, like and reply rows, expandable text, address, and the ad and vip badges.
 * It then handles the body for the item's view type. The listeners receive this adapter, the
 * holder or the fragment manager as arguments. Image cards add their bound nine-grid view to
 * gridViews, and onViewRecycled removes it again. Taps on a post's text pass through
 * isLoadMoreAvailable, whose shared lastClickTime throttles repeated taps.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.base.adapter.MultiItemTypeAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.fragment.pai.listener.ShowReplyClickListener;
import com.pelmevex.app104275.fragment.pai.listener.ContentLongClickListener;
import com.pelmevex.app104275.fragment.pai.listener.LikeClickListener;
import com.pelmevex.app104275.fragment.pai.listener.ShareClickListener;
import com.pelmevex.app104275.fragment.pai.listener.UserAvatarClickListener;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.YcNineImageLayout.YcNineGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaiDynamicAdapter extends MultiItemTypeAdapter<PaiDynamicItem> {

    /**
     * Starts true, but the constructor overwrites it with the stored video setting, and setEnabled
     * can change it later.
     */
    Boolean enabled=true;
    /**
     * Millisecond time of the last isLoadMoreAvailable call; the starting 0 makes the first call
     * see a huge interval and return false.
     */
    long lastClickTime=0;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Expanded or collapsed flags for the expandable text, keyed by layout position and handed to
     * setExpandableContent; they live in the adapter, so they outlast any single view holder.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Nine-grid views of bound image cards, filled in convert, pruned in onViewRecycled and
     * exposed live through getGridViews.
     */
    private Set<YcNineGridView> gridViews;
    private Set<SimpleDraweeView> draweeViews;

    public PaiDynamicAdapter(List<PaiDynamicItem> data, android.support.v4.app.FragmentManager fragmentManager) {
        super(data);
        this.fragmentManager = fragmentManager;
        // Item types are registered even for a list that is filled later.
        addItemType(0, R.layout.pai_recommend_image_content);
        addItemType(1, R.layout.pai_recommend_video_content);
        expandedStates = new SparseBooleanArray();
        gridViews=new HashSet<>();
        draweeViews=new HashSet<>();
        // Read once at construction, so a later change in AppConfig reaches this adapter only
        // through setEnabled.
        enabled=AppConfig.getInstance().getVideoSetting();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PaiDynamicItem item) {
        final InfoFlowPaiEntity entity = item.getEntity();
        // An item without an entity returns here before any view is touched.
        if (entity == null) {
            return;
        }
        // Only the card at adapter position 0 hides its divider, so separators appear between
        // cards and not above the first one.
        if (helper.getAdapterPosition() == 0) {
            helper.setViewGone(R.id.divider);
        } else {
            helper.setViewVisible(R.id.divider, true);
        }
        // Each setter returns the holder, so the whole card is filled in one chained expression;
        // the reply list, like click and reply click receive this adapter as an argument.
        helper.loadImageWithContext(context, R.id.simpleDraweeView_head, entity.getAvatar())
                .setOnClickListener(R.id.simpleDraweeView_head,
                        new UserAvatarClickListener(context, entity.getUser_id()))
                .setText(R.id.tv_name, entity.getNickname())
                .setText(R.id.tv_time, entity.getCreated_at())
                .setUserLevel(entity.getGender(), entity.getU_level(), entity.getLv_name(),
                        entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color())
                .setOnClickListener(R.id.ll_below, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setLikeIcon(context, R.id.img_zan, entity.getIs_liked())
                .setLikeUsers(context, entity.getLike_num(), entity.getId(), entity.getLikes())
                .setReplyList(context, entity.getReply_num(), entity, fragmentManager,this)
                .setExpandableContent(context, expandedStates, helper.getLayoutPosition(),
                        R.id.expand_text_view, R.id.expandable_text, entity.getContent(), entity.getTags(),
                        entity.getUser_id(), entity.getModule_from())
                .setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ad posts (is_ad 1) open their target through ScreenUtil.jump with the
                        // ad's type, id and url; other posts open PaiDetailActivity with the post
                        // id as a string extra.
                        if (entity.getIs_ad() == 1) {
                            ScreenUtil.jump(context, entity.getTo_type(), entity.getTo_id() + "",
                                    "", entity.getTo_url(), 0, 0, "");
                        } else {
                            // A second tap within 1000 ms of the previous call returns here, so a
                            // quick double tap opens the detail screen once; ad taps skip this
                            // check and leave lastClickTime unchanged.
                            if (isLoadMoreAvailable()) return;
                            Intent intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", entity.getId() + "");
                            context.startActivity(intent);
                        }
                    }
                })
                .setOnLongClickListener(R.id.expandable_text,
                        new ContentLongClickListener(context,
                                ((TextView) helper.getView(R.id.expandable_text)).getText().toString()))
                .setOnClickListener(R.id.tv_share, new ShareClickListener(context,
                        entity))
                .setOnClickListener(R.id.ll_zan_operation,
                        new LikeClickListener(context, entity,this, helper))
                .setOnClickListener(R.id.tv_pinglun,
                        new ShowReplyClickListener(entity, context,
                                helper.getView(R.id.tv_pinglun).getWindowToken(),
                                fragmentManager,this));

        // TextUtils.isEmpty is true for null or zero length, and either case hides the address
        // row.
        if (TextUtils.isEmpty(entity.getAddress())) {
            helper.setViewGone(R.id.address_Layout);
        } else {
            helper.setViewVisible(R.id.address_Layout, true);
            helper.setText(R.id.tv_address, entity.getAddress());
        }
        // Both branches set every view explicitly because a holder can be reused between ad and
        // non-ad posts. An ad hides the share row and the lower bar and shows the promotion badge
        // only when show_ad is positive. Any other post shows both rows and never the badge.
        if (entity.getIs_ad() == 1) {
            helper.setViewGone(R.id.share_layout);
            helper.setViewGone(R.id.ll_below);
            if (entity.getShow_ad() > 0) {
                helper.setViewVisible(R.id.imv_tuiguang, true);
            } else {
                helper.setViewGone(R.id.imv_tuiguang);
            }
        } else {
            helper.setViewVisible(R.id.share_layout, true);
            helper.setViewVisible(R.id.ll_below, true);
            helper.setViewGone(R.id.imv_tuiguang);
        }

        // vip 0 hides the badge, and any other value shows it.
        if (entity.getVip() == 0) {
            helper.setViewGone(R.id.imv_vip);
        } else {
            helper.setViewVisible(R.id.imv_vip, true);
        }

        // Type 0 (image) lays out the nine-grid from the entity and records the bound grid. Type 1
        // needs nothing beyond the shared fields, and any other type only logs.
        if (data.size() > 0) {
            switch (helper.getItemViewType()) {
                case 0:
                    helper.setNineGridImages(helper.getLayoutPosition(),R.id.imageLayout, entity);
                    gridViews.add(helper.bindNineGridView(R.id.imageLayout, entity));

                    break;
                case 1:

                    break;
                default:
                    LogUtil.d("不支持的布局类型");
                    break;
            }
        }
    }

    // true when called again within one second of the previous call
    public boolean isLoadMoreAvailable() {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        // lastClickTime is updated before the test, so every call starts a new window whether or
        // not it returns true. Example: calls at t=5000 and t=5800 give 800 ≤ 1000, so true; a
        // call at t=7000 then gives 1200, so false.
        lastClickTime = currentTime;
        if (interval <= 1000) {
            return true;
        } else {
            return false;
        }
    }
    public void setEnabled(boolean enabled) {
        this.enabled=enabled;
    }

    /**
     * Returns the live set rather than a copy, so callers see later additions and removals.
     */
    public Set<YcNineGridView> getGridViews() {
        return gridViews;
    }


    public Set<SimpleDraweeView> getDraweeViews() {
        return draweeViews;
    }



    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        BaseViewHolder baseViewHolder= (BaseViewHolder) holder;
        // Takes the recycled holder's grid out of gridViews so the set does not keep views that
        // are no longer bound.
        gridViews.remove(baseViewHolder.getNineGridView(R.id.imageLayout));
    }
}
