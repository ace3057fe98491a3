/*
 * Turns server-described feed modules into a vlayout DelegateAdapter made of one sub-adapter per
 * module, followed by a fixed footer row. Callers feed ModuleItemEntity lists or a head/feed
 * DataEntity into setItems/addItems or setData/appendData, and each item goes through
 * addModuleItem and addModuleAdapter, where its numeric type picks an adapter class and its JSON
 * data is parsed with fastjson. The resulting adapters collect in moduleAdapters, which is the
 * shared state every mutation works on. They take effect only when refreshAdapters installs a copy
 * into the DelegateAdapter, followed by notifyDataSetChanged, so each change to moduleAdapters
 * must be followed by update() or an equivalent pair of calls. The footer row is not a module: it
 * is counted, typed, created and bound here, and its look follows footerState.
 */
package com.pelmevex.app104275.base.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.AbovePictureAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.ContentGridAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.ContentListAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.EventCalendarAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.HeadlineAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowBaiduInfoAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowBannerAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowBigPicBannerAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowCardAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowCountDownAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowFriendRecommendAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowFriendRecommendEmptyAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowGdtAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowGoodsAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowHotVideoAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowIconEntranceAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowMakeFriendAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowMasterAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowNoImageAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowOneImageAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowPaiHotAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowPicNavigationAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowPictureMixAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowPictureMixGridAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowPictureSlipAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowPraiseAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowRollNoticeAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowSectionRecommendAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowSmallPicCardAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowSpecialFootAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowSpecialTopAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowTasksAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowTextGridAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowThreeImageAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowTopicRecommendAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowViewpagerAdMainAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowViewpagerAdPaiAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowWeatherAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.LeftPictureAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.TextTopicAdapter;
import com.pelmevex.app104275.base.retrofit.BaseEntity;
import com.pelmevex.app104275.entity.BaiduInfolEntity;
import com.pelmevex.app104275.entity.GdtAdEntity;
import com.pelmevex.app104275.entity.infoflowmodule.AbovePictureEntiy;
import com.pelmevex.app104275.entity.infoflowmodule.ContentListEntiy;
import com.pelmevex.app104275.entity.infoflowmodule.EventCalendarEntiy;
import com.pelmevex.app104275.entity.infoflowmodule.HeadlineBannerEntiy;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowBigPicBannerEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowCountDownEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowHotVideoEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMakeFriendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPicNavigationEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPraiseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSmallPicCardEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTextGridEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app104275.entity.infoflowmodule.TextTopicEntiy;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemBaseData;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app104275.entity.weather.HomeWeatherEntity;

import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for feed screens. Subclasses supply createModules, which runs after each item's built-in
 * adapter has been chosen, and may override isModuleEnabled to turn off the built-in switch.
 */
public abstract class BaseQfDelegateAdapter extends DelegateAdapter {

    /**
     * Used to inflate the footer, resolve its background colour and construct every module
     * adapter, so it must be set before any item is added.
     */
    public Context context;

    /**
     * Ordered list of module adapters, mutated in place by add, remove and clear. The
     * DelegateAdapter sees it only through the copy made in refreshAdapters, so edits stay
     * invisible until update() or refreshAdapters plus notifyDataSetChanged runs.
     */
    public List<QfModuleAdapter> moduleAdapters = new ArrayList<>();

    /**
     * The seven footer states use distinct values from 1103 to 1109, and each one maps to exactly
     * one footer view setup in onBindViewHolder.
     */
    public final static int FOOTER_STATE_LOADING = 1103;
    public final static int FOOTER_STATE_LOADMORE = 1104;
    public final static int FOOTER_STATE_NOMORE = 1105;
    public final static int FOOTER_STATE_AGAIN = 1106;
    public final static int FOOTER_STATE_HIDE = 1107;
    public final static int FOOTER_STATE_EMPTY = 1108;
    /**
     * Besides describing state, AGAIN, LOAD_ALL, EMPTY and NOMORE are the codes passed to
     * OnItemClickListener when the matching footer view is tapped.
     */
    public final static int FOOTER_STATE_LOAD_ALL = 1109;

    /**
     * Starts hidden, so a freshly built list shows no footer content until setFooterState or
     * updateFooterState runs.
     */
    public int footerState = FOOTER_STATE_HIDE;

    /**
     * A value of -1 means no colour has been set, and the footer root then keeps its layout
     * background.
     */
    public int backgroundColorRes = -1;
    public String footerText;
    /**
     * Receives footer taps, reported as one of the FOOTER_STATE codes. If it is null, those taps
     * do nothing.
     */
    public OnItemClickListener clickListener;
    /**
     * When it is non-null, every non-footer row gets a long-click handler at bind time. When it is
     * null, no such handler is installed.
     */
    public OnItemLongClickListener longClickListener;
    /**
     * Built in the constructor and handed to each GDT module adapter, so that an ad can remove
     * itself, and optionally its following module, from moduleAdapters.
     */
    public InfoFlowGdtAdapter.OnAdRemoveListener gdtCallback;

    /**
     * Shared pool given to the nested-list module adapters. addModuleAdapter raises per-type
     * limits on it before creating those adapters.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Receives one of the FOOTER_STATE codes, chosen by which footer view was tapped, not by the
     * current footerState.
     */
    public interface OnItemClickListener {
        void onItemClick(int state);
    }

    /**
     * Receives the entry of moduleAdapters at the bound position, together with that position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(QfModuleAdapter moduleAdapter, int position);
    }

    public BaseQfDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        // With true as the second argument, vlayout keeps sub-adapter view types as they are
        // instead of remapping them, so the fixed footer type and the shared pool type ids mean
        // the same thing across all modules.
        super(layoutManager, true);
        this.context = context;
        this.recycledViewPool = viewPool;

        // Removes the higher index first. For position 4 with nextType 2, index 5 goes and then
        // index 4. Removing 4 first would shift the old 5 down to index 4, so the second remove
        // would hit a different module.
        gdtCallback = new InfoFlowGdtAdapter.OnAdRemoveListener() {
            @Override
            public void onRemove(int position, int nextType) {
                // Any positive nextType also removes the module right after the ad. Zero or a
                // negative value removes only the ad itself.
                if (nextType > 0) {
                    moduleAdapters.remove(position + 1);
                }
                moduleAdapters.remove(position);
                // Reinstalls the shortened list and redraws it. Without this call the
                // DelegateAdapter would still hold the removed adapters.
                update();
            }
        };
    }

    /**
     * Only empties the list and does not refresh. The screen keeps its old rows until update() or
     * another refreshing call runs.
     */
    public void clearModules() {
        moduleAdapters.clear();
    }

    /**
     * Appends to the existing modules rather than replacing them. A null list adds nothing but
     * still reinstalls and redraws the current modules.
     */
    public void addItems(List<ModuleItemEntity> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ModuleItemEntity item = items.get(i);
                // One entity can add zero, one or several adapters: an unknown type or a failed
                // parse adds none, and a special topic adds a header, its children and a footer.
                addModuleItem(item);
            }
        }
        refreshAdapters(moduleAdapters);
        notifyDataSetChanged();
    }

    /**
     * Replaces all modules. The clear has to happen before addItems, because addItems only
     * appends.
     */
    public void setItems(List<ModuleItemEntity> items) {
        moduleAdapters.clear();
        addItems(items);
    }

    /**
     * Clears the DelegateAdapter's current sub-adapters, then installs a fresh list copied from
     * the argument. Later edits to moduleAdapters therefore need another call to show. It does not
     * notify the RecyclerView by itself.
     */
    public void refreshAdapters(List<QfModuleAdapter> moduleAdapters) {
        clear();

        List<Adapter> dAdapters = new ArrayList<>();
        dAdapters.addAll(moduleAdapters);

        setAdapters(dAdapters);
    }

    /**
     * The footer is always counted, even with no modules. An empty feed gives 1 and three module
     * rows give 4.
     */
    @Override
    public int getItemCount() {
        //固定加入Footer
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer and gets type 9999. With 3 module rows the count
        // is 4, so position 3 returns 9999, and positions 0 to 2 take their type from the owning
        // sub-adapter.
        if (position == getItemCount() - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    /**
     * 设置背景色
     *
     * @param backgroundColorRes 颜色的资源ID
     */
    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    /**
     * 设置Footer的状态
     *
     * @param footerState FOOTER_STATE_LOADING, FOOTER_STATE_LOADMORE, FOOTER_STATE_NOMORE, FOOTER_STATE_AGAIN
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        if (moduleAdapters.size() > 0) {
            moduleAdapters.get(moduleAdapters.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * Handles the payload variant. Footer holders are drawn here, and every other holder goes to
     * the two-argument super bind, which does not receive the payloads.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        //固定加入Footer
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
            // Each case sets all six footer views, so a recycled footer shows exactly one view, or
            // none for HIDE. An unknown state leaves the views as they were on the last bind.
            switch (getFooterState()) {
                case FOOTER_STATE_LOADING:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadMore.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_LOADMORE:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadMore.setVisibility(View.VISIBLE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_NOMORE:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    // An empty or null footerText keeps whatever text tvNoMore already has, which
                    // is the layout's text unless an earlier bind replaced it.
                    if(!TextUtils.isEmpty(footerText)){
                        footerViewHolder.tvNoMore.setText(footerText);
                    }
                    footerViewHolder.tvNoMore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvLoadMore.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_AGAIN:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadMore.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_HIDE:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_EMPTY:
                    footerViewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadAll.setVisibility(View.GONE);
                    break;
                case FOOTER_STATE_LOAD_ALL:
                    footerViewHolder.tvLoadAll.setVisibility(View.VISIBLE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvLoadMore.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // The click handlers are reattached on every bind and read clickListener only at tap
            // time, so a listener set after binding still receives the taps. The LOADING and
            // LOADMORE views get no handler.
            footerViewHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(FOOTER_STATE_AGAIN);
                    }
                }
            });

            footerViewHolder.tvLoadAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(FOOTER_STATE_LOAD_ALL);
                    }
                }
            });

            footerViewHolder.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(FOOTER_STATE_EMPTY);
                    }
                }
            });

            footerViewHolder.tvNoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(FOOTER_STATE_NOMORE);
                    }
                }
            });

            // The footer background is only ever set here, never reset. Going back to -1 leaves
            // the colour from the last bind on a reused footer.
            if (backgroundColorRes != -1) {
                footerViewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
            }
        } else {
            super.onBindViewHolder(holder, position);
            // The handler is installed per bind and captures that bind's position. It reports
            // moduleAdapters.get(position), and returning true consumes the long press.
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClickListener.onItemLongClick(moduleAdapters.get(position), position);
                        return true;
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //固定加入Footer
        if (viewType == 9999) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footerView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The footer belongs to no sub-adapter, so attach, detach and recycle callbacks skip super
        // for it and do nothing.
        if (holder instanceof FooterViewHolder) {
        } else {
            super.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
        } else {
            // Exceptions thrown by the super detach are printed and swallowed, so a failed detach
            // does not stop the RecyclerView from going on.
            try {
                super.onViewDetachedFromWindow(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
        } else {
            super.onViewRecycled(holder);
        }
    }

    /**
     * The standard commit step after moduleAdapters has changed: reinstall, then redraw
     * everything.
     */
    public void update() {
        refreshAdapters(moduleAdapters);
        notifyDataSetChanged();
    }

    /**
     * The entity must be non-null. Head modules are added before feed modules, so the head items
     * come first in the appended order, and one refresh covers both.
     */
    public void appendData(ModuleDataEntity.DataEntity entity) {
        //Top模块
        List<ModuleItemEntity> topItems = entity.getTop();
        ModuleItemEntity topItem = null;
        if (topItems != null && topItems.size() > 0) {
            topItem = topItems.get(0);
        }
        //追加模块内容
        List<ModuleItemEntity> moduleItemEntities = entity.getHead();
        if (moduleItemEntities != null) {
            for (int i = 0; i < moduleItemEntities.size(); i++) {
                ModuleItemEntity item = moduleItemEntities.get(i);
                addModuleItem(item);
            }
        }
        //普通模块
        List<ModuleItemEntity> feedItemEntities = entity.getFeed();
        if (feedItemEntities != null) {
            for (int i = 0; i < feedItemEntities.size(); i++) {
                ModuleItemEntity item = feedItemEntities.get(i);
                addModuleItem(item);
            }
        }
        refreshAdapters(moduleAdapters);
        notifyDataSetChanged();
    }

    /**
     * Replaces everything with a new page. It clears first because appendData only appends.
     */
    public void setData(ModuleDataEntity.DataEntity entity) {
        moduleAdapters.clear();
        appendData(entity);
    }

    /**
     * True only in the LOADMORE state, which updateFooterState sets when the last page had feed
     * items. It is false while the footer shows LOADING.
     */
    public boolean isLoadingMore() {
        return footerState == FOOTER_STATE_LOADMORE;
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Returns the live list, not a copy. Changes made through it need update() before they show.
     */
    public List<QfModuleAdapter> getModules() {
        return moduleAdapters;
    }

    /**
     * 是否开启所有模块的功能
     */
    public boolean isModuleEnabled() {
        return true;
    }

    /**
     * Appends the adapters for one entity to the given list. A null entity returns early, before
     * createModules. An unknown type adds nothing but still reaches createModules. Every parse
     * goes through parseEntity, so a data value that is not a JSONObject silently drops the
     * module.
     */
    public void addModuleAdapter(List<QfModuleAdapter> list, ModuleItemEntity itemEntity) {
        if (itemEntity == null) return;
        if (isModuleEnabled()) {
            switch (itemEntity.getType()) {
                case 101: {
                    //首页广告页
                    InfoFlowViewPagerAdEntity adEntity = parseEntity(itemEntity.getData(), InfoFlowViewPagerAdEntity.class);
                    // The ad module needs at least one item. Types 1, 4 and 5 use the main pager,
                    // types 2 and 3 use the smaller pager, and any other type adds nothing.
                    if (adEntity != null && adEntity.getItems().size() > 0) {
                        if (adEntity.getType() == 1 || adEntity.getType() == 4 || adEntity.getType() == 5) {
                            InfoFlowViewpagerAdMainAdapter adapter = new InfoFlowViewpagerAdMainAdapter(context, adEntity, this, moduleAdapters);
                            adapter.setLine(itemEntity.getLine());
                            list.add(adapter);
                        } else if (adEntity.getType() == 2) {
                            // The pager height comes from the screen width. A width of 1080 gives
                            // 1080 / 3.3023 ≈ 327.04, and the int cast makes it 327.
                            InfoFlowViewpagerAdPaiAdapter paiAdapter = new InfoFlowViewpagerAdPaiAdapter(context, adEntity, (int) (ScreenUtil.getScreenWidth(context) / 3.3023), this, moduleAdapters);
                            paiAdapter.setLine(itemEntity.getLine());
                            list.add(paiAdapter);
                        } else if (adEntity.getType() == 3) {
                            InfoFlowViewpagerAdPaiAdapter paiAdapter = new InfoFlowViewpagerAdPaiAdapter(context, adEntity, (int) (ScreenUtil.getScreenWidth(context) / 3.3023), this, moduleAdapters);
                            paiAdapter.setLine(itemEntity.getLine());
                            list.add(paiAdapter);
                        }
                    }
                    break;
                }
                case 111: {
                    InfoFlowListEntity infoFlowListItemEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                    if (infoFlowListItemEntity != null) {
                        InfoFlowNoImageAdapter noImageAdapter = new InfoFlowNoImageAdapter(context, infoFlowListItemEntity);
                        noImageAdapter.setLine(itemEntity.getLine());
                        list.add(noImageAdapter);
                    }
                    break;
                }
                case 112: {
                    InfoFlowListEntity infoFlowListItemEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                    if (infoFlowListItemEntity != null) {
                        // Unlike most modules, it also receives this adapter and the target list.
                        InfoFlowOneImageAdapter oneImageAdapter = new InfoFlowOneImageAdapter(context, infoFlowListItemEntity, this, list);
                        oneImageAdapter.setLine(itemEntity.getLine());
                        list.add(oneImageAdapter);
                    }
                    break;
                }
                case 113: {
                    //三图显示
                    InfoFlowListEntity infoFlowListItemEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                    if (infoFlowListItemEntity != null) {
                        InfoFlowThreeImageAdapter threeImageAdapter = new InfoFlowThreeImageAdapter(context, infoFlowListItemEntity);
                        threeImageAdapter.setLine(itemEntity.getLine());
                        list.add(threeImageAdapter);
                    }
                    break;
                }
                case 114: {
                    //资讯轮播图
                    InfoFlowListEntity infoFlowListItemEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                    if (infoFlowListItemEntity != null) {
                        InfoFlowBannerAdapter adapter = new InfoFlowBannerAdapter(context, infoFlowListItemEntity, this, moduleAdapters, null);
                        adapter.setLine(itemEntity.getLine());
                        moduleAdapters.add(adapter);
                    }
                    break;
                }
                case 115: {
                    //专题
                    InfoFlowSpecialEntity specialEntity = parseEntity(itemEntity.getData(), InfoFlowSpecialEntity.class);
                    if (specialEntity != null) {
                        InfoFlowSpecialTopAdapter topAdapter = new InfoFlowSpecialTopAdapter(context, specialEntity);
                        topAdapter.setLine(1);
                        list.add(topAdapter);
                        for (ModuleItemEntity itemEntity1 : specialEntity.getItems()) {
                            addModuleItem(itemEntity1);
                        }
                        InfoFlowSpecialFootAdapter footAdapter = new InfoFlowSpecialFootAdapter(context, specialEntity);
                        footAdapter.setLine(3);
                        list.add(footAdapter);
                    }
                    break;
                }
                case 201: {
                    //栏目icon入口
                    InfoFlowIconEntranceEntity itemEntity1 = parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                    if (itemEntity1 != null) {
                        // Raises the shared pool's cap for view type 1000 to 30 before the nested
                        // adapter that uses it is created. Every later icon module sets the same
                        // cap again, which changes nothing.
                        recycledViewPool.setMaxRecycledViews(1000, 30);
                        InfoFlowIconEntranceAdapter moduleAdapter = new InfoFlowIconEntranceAdapter(context, itemEntity1, recycledViewPool);
                        moduleAdapter.setLine(itemEntity.getLine());
                        list.add(moduleAdapter);
                    }
                    break;
                }
                case 202: {
                    //滑动图组
                    InfoFlowPictureSlipEntity itemEntity1 = parseEntity(itemEntity.getData(), InfoFlowPictureSlipEntity.class);
                    if (itemEntity1 != null) {
                        recycledViewPool.setMaxRecycledViews(1001, 100);
                        InfoFlowPictureSlipAdapter moduleAdapter = new InfoFlowPictureSlipAdapter(context, itemEntity1, recycledViewPool);
                        moduleAdapter.setLine(itemEntity.getLine());
                        list.add(moduleAdapter);
                    }
                    break;
                }
                case 203: {
                    //图片组合
                    InfoFlowPictureMixEntity itemEntity1 = parseEntity(itemEntity.getData(), InfoFlowPictureMixEntity.class);
                    // A picture mix with fewer than three items, or none, is dropped. Two items
                    // add no adapter at all.
                    if (itemEntity1 != null && itemEntity1.getItems() != null && itemEntity1.getItems().size() >= 3) {
                        InfoFlowPictureMixAdapter itemAdapter = new InfoFlowPictureMixAdapter(context, itemEntity1);
                        itemAdapter.setLine(itemEntity.getLine());
                        list.add(itemAdapter);
                    }
                    break;
                }
                case 204: {
                    //通栏卡片
                    InfoFlowCardEntity itemEntity1 = parseEntity(itemEntity.getData(), InfoFlowCardEntity.class);
                    if (itemEntity1 != null) {
                        recycledViewPool.setMaxRecycledViews(1002, 5);
                        InfoFlowCardAdapter moduleAdapter = new InfoFlowCardAdapter(context, itemEntity1, recycledViewPool);
                        moduleAdapter.setLine(itemEntity.getLine());
                        list.add(moduleAdapter);
                    }
                    break;
                }
                case 205: {
                    //文字入口
                    InfoFlowTxtEntranceEntity itemEntity1 = parseEntity(itemEntity.getData(), InfoFlowTxtEntranceEntity.class);
                    // Needs at least three entries to be shown, like the picture mix. Anything
                    // smaller adds nothing.
                    if (itemEntity1 != null && itemEntity1.getItems() != null && itemEntity1.getItems().size() >= 3) {
                        InfoFlowTxtEntranceAdapter moduleAdapter = new InfoFlowTxtEntranceAdapter(context, itemEntity1);
                        moduleAdapter.setLine(itemEntity.getLine());
                        list.add(moduleAdapter);
                    }
                    break;
                }
                case 206: {
                    //滚动公告
                    InfoFlowRollNoticeEntity itemEntity1 = parseEntity(itemEntity.getData(), InfoFlowRollNoticeEntity.class);
                    if (itemEntity1 != null) {
                        InfoFlowRollNoticeAdapter adapter = new InfoFlowRollNoticeAdapter(context, itemEntity1);
                        adapter.setLine(itemEntity.getLine());
                        list.add(adapter);
                    }
                    break;
                }
                case 207: {
                    //天气
                    InfoFlowWeatherEntity itemEntity1 = parseEntity(itemEntity.getData(), InfoFlowWeatherEntity.class);
                    if (itemEntity1 != null) {
                        InfoFlowWeatherAdapter adapter = new InfoFlowWeatherAdapter(context, itemEntity1);
                        adapter.setLine(itemEntity.getLine());
                        list.add(adapter);
                    }
                    break;
                }
                case 210: {
                    //图片组合(网格)
                    ModuleItemBaseData<InfoFlowPictureMixEntity.ItemsBean> itemEntity1 = JSON.parseObject(JSON.toJSONString(itemEntity.getData()), new TypeReference<ModuleItemBaseData<InfoFlowPictureMixEntity.ItemsBean>>() {
                    });
                    if (itemEntity1 != null) {
                        InfoFlowPictureMixGridAdapter adapter = new InfoFlowPictureMixGridAdapter(context, itemEntity1);
                        adapter.setLine(itemEntity.getLine());
                        list.add(adapter);
                    }
                    break;
                }
                case 211: {
                    //达人
                    InfoFlowMasterEntity entity = parseEntity(itemEntity.getData(), InfoFlowMasterEntity.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1003, 5);
                        InfoFlowMasterAdapter moduleAdapter = new InfoFlowMasterAdapter(context, entity, recycledViewPool);
                        moduleAdapter.setLine(itemEntity.getLine());
                        list.add(moduleAdapter);
                    }
                    break;
                }
                case 212: {
                    //话题
                    InfoFlowTopicRecommendEntity entity = parseEntity(itemEntity.getData(), InfoFlowTopicRecommendEntity.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1004, 5);
                        InfoFlowTopicRecommendAdapter moduleAdapter = new InfoFlowTopicRecommendAdapter(context, entity, recycledViewPool);
                        moduleAdapter.setLine(itemEntity.getLine());
                        list.add(moduleAdapter);
                    }
                    break;
                }
                case 213: {
                    InfoFlowPaiHotEntity entity = parseEntity(itemEntity.getData(), InfoFlowPaiHotEntity.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1011, 10);
                        InfoFlowPaiHotAdapter moduleAdapter = new InfoFlowPaiHotAdapter(context, entity, recycledViewPool);
                        moduleAdapter.setLine(itemEntity.getLine());
                        list.add(moduleAdapter);
                    }
                    break;
                }
                case 214: {
                    InfoFlowSectionRecommendEntity entity = parseEntity(itemEntity.getData(), InfoFlowSectionRecommendEntity.class);
                    // Recommendation modules with fewer than three items are skipped, and in that
                    // case the pool cap is left unchanged.
                    if (entity != null && entity.getItems() != null && entity.getItems().size() >= 3) {
                        recycledViewPool.setMaxRecycledViews(1005, 7);
                        InfoFlowSectionRecommendAdapter sectionRecommendAdapter = new InfoFlowSectionRecommendAdapter(context, entity, recycledViewPool);
                        sectionRecommendAdapter.setLine(itemEntity.getLine());
                        list.add(sectionRecommendAdapter);
                    }
                    break;
                }
                case 215: {
                    //商品信息
                    InfoFlowGoodsEntity entity = parseEntity(itemEntity.getData(), InfoFlowGoodsEntity.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1006, 7);
                        InfoFlowGoodsAdapter goodsAdapter = new InfoFlowGoodsAdapter(context, entity, recycledViewPool);
                        goodsAdapter.setLine(itemEntity.getLine());
                        list.add(goodsAdapter);
                    }
                    break;
                }
                case 216: {
                    InfoFlowTasksEntity entity = parseEntity(itemEntity.getData(), InfoFlowTasksEntity.class);
                    if (entity != null) {
                        InfoFlowTasksAdapter tasksAdapter = new InfoFlowTasksAdapter(context, entity);
                        tasksAdapter.setLine(itemEntity.getLine());
                        list.add(tasksAdapter);
                    }
                    break;
                }
                case 217: {
                    //文本话题
                    TextTopicEntiy entity = parseEntity(itemEntity.getData(), TextTopicEntiy.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1026, 5);
                        TextTopicAdapter textTopicAdapter = new TextTopicAdapter(context, entity, recycledViewPool);
                        textTopicAdapter.setLine(itemEntity.getLine());
                        list.add(textTopicAdapter);
                    }
                    break;
                }
                case 218: {
                    //网格（朋友）
                    InfoFlowMakeFriendEntity entity = parseEntity(itemEntity.getData(), InfoFlowMakeFriendEntity.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1033, 100);
                        InfoFlowMakeFriendAdapter adapter = new InfoFlowMakeFriendAdapter(context, entity, recycledViewPool);
                        adapter.setLine(itemEntity.getLine());
                        list.add(adapter);
                    }
                    break;
                }
                case 219: {
                    //热门视频
                    InfoFlowHotVideoEntity entity = parseEntity(itemEntity.getData(), InfoFlowHotVideoEntity.class);
                    if (entity != null) {
                        InfoFlowHotVideoAdapter adapter = new InfoFlowHotVideoAdapter(context, entity);
                        adapter.setLine(itemEntity.getLine());
                        list.add(adapter);
                    }
                    break;
                }
                case 501: {
                    //GDT广告
                    GdtAdEntity gdtAdEntity = parseEntity(itemEntity.getData(), GdtAdEntity.class);
                    // Needs both a parsed entity and a true value for R.bool.open_gdt as read
                    // through ScreenUtil.getBoolean. The line number and the shared gdtCallback
                    // are passed in so the ad can remove itself later.
                    if (gdtAdEntity != null && ScreenUtil.getBoolean(R.bool.open_gdt)) {
                        InfoFlowGdtAdapter baiduAdapter = new InfoFlowGdtAdapter(context, gdtAdEntity, "5_5", itemEntity.getLine(), gdtCallback);
                        baiduAdapter.setLine(itemEntity.getLine());
                        list.add(baiduAdapter);
                    }
                    break;
                }
                case 109: {
                    //左边图片
                    InfoFlowListEntity infoFlowListItemEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                    if (infoFlowListItemEntity != null) {
                        LeftPictureAdapter leftPictureAdapter = new LeftPictureAdapter(context, infoFlowListItemEntity);
                        leftPictureAdapter.setLine(itemEntity.getLine());
                        list.add(leftPictureAdapter);
                    }
                    break;
                }
                case 122: {
                    //好友推荐
                    InfoFlowFriendRecommendEntity entity = parseEntity(itemEntity.getData(), InfoFlowFriendRecommendEntity.class);
                    if (entity != null) {
                        // findAdapters matches the exact class, so only the first friend module in
                        // a list adds the empty placeholder. Two 122 items give empty, recommend,
                        // recommend.
                        List<InfoFlowFriendRecommendEmptyAdapter> adapter = findAdapters(list, InfoFlowFriendRecommendEmptyAdapter.class);
                        if (adapter.isEmpty()) {
                            InfoFlowFriendRecommendEmptyAdapter friendRecommendEmptyAdapter = new InfoFlowFriendRecommendEmptyAdapter(context);
                            friendRecommendEmptyAdapter.setLine(itemEntity.getLine());
                            list.add(friendRecommendEmptyAdapter);
                        }
                        InfoFlowFriendRecommendAdapter recommendAdapter = new InfoFlowFriendRecommendAdapter(context, entity);
                        recommendAdapter.setLine(itemEntity.getLine());
                        list.add(recommendAdapter);
                    }
                    break;
                }
                case 141: {
                    //点赞列表
                    InfoFlowPraiseEntity praiseEntity = parseEntity(itemEntity.getData(), InfoFlowPraiseEntity.class);
                    if (praiseEntity != null) {
                        InfoFlowPraiseAdapter praiseAdapter = new InfoFlowPraiseAdapter(context, praiseEntity);
                        praiseAdapter.setLine(itemEntity.getLine());
                        list.add(praiseAdapter);
                    }
                    break;
                }
                case 2041: {
                    AbovePictureEntiy abovePictureEntiy = parseEntity(itemEntity.getData(), AbovePictureEntiy.class);
                    if (abovePictureEntiy != null) {
                        recycledViewPool.setMaxRecycledViews(1025, 5);
                        AbovePictureAdapter pictureAdapter = new AbovePictureAdapter(context, abovePictureEntiy, recycledViewPool);
                        pictureAdapter.setLine(itemEntity.getLine());
                        list.add(pictureAdapter);
                    }
                    break;
                }
                case 2042: {
                    //小图卡片模块
                    InfoFlowSmallPicCardEntity entity = parseEntity(itemEntity.getData(), InfoFlowSmallPicCardEntity.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1032, 100);
                        InfoFlowSmallPicCardAdapter smallPicCardAdapter = new InfoFlowSmallPicCardAdapter(context, entity, recycledViewPool);
                        smallPicCardAdapter.setLine(itemEntity.getLine());
                        list.add(smallPicCardAdapter);
                    }
                    break;
                }
                case 2101: {
                    InfoFlowPicNavigationEntity entity = parseEntity(itemEntity.getData(), InfoFlowPicNavigationEntity.class);
                    if (entity != null) {
                        recycledViewPool.setMaxRecycledViews(1031, 100);
                        InfoFlowPicNavigationAdapter navigationAdapter = new InfoFlowPicNavigationAdapter(context, entity, recycledViewPool);
                        navigationAdapter.setLine(itemEntity.getLine());
                        list.add(navigationAdapter);
                    }
                    break;
                }
                case 2102: {
                    //头条模块
                    HeadlineBannerEntiy headlineBannerEntiy = parseEntity(itemEntity.getData(), HeadlineBannerEntiy.class);
                    if (headlineBannerEntiy != null) {
                        HeadlineAdapter headlineAdapter = new HeadlineAdapter(context, headlineBannerEntiy);
                        headlineAdapter.setLine(itemEntity.getLine());
                        list.add(headlineAdapter);
                    }
                    break;
                }
                case 2103: {
                    //banner模块
                    InfoFlowBigPicBannerEntity bannerEntity = parseEntity(itemEntity.getData(), InfoFlowBigPicBannerEntity.class);
                    if (bannerEntity != null) {
                        InfoFlowBigPicBannerAdapter infoFlowBigPicBannerAdapter = new InfoFlowBigPicBannerAdapter(context, bannerEntity);
                        infoFlowBigPicBannerAdapter.setLine(itemEntity.getLine());
                        list.add(infoFlowBigPicBannerAdapter);
                    }
                    break;
                }
                case 2104: {
                    //倒计时模块
                    InfoFlowCountDownEntity countDownEntity = parseEntity(itemEntity.getData(), InfoFlowCountDownEntity.class);
                    if (countDownEntity != null) {
                        // When the countdown asks to be removed, it is taken out of moduleAdapters
                        // by identity and the list is reinstalled and redrawn.
                        InfoFlowCountDownAdapter infoFlowCountDownAdapter = new InfoFlowCountDownAdapter(context, countDownEntity, new InfoFlowCountDownAdapter.OnRemoveListener() {
                            @Override
                            public void onRemove(Adapter adapter) {
                                moduleAdapters.remove(adapter);
                                update();
                            }
                        });
                        infoFlowCountDownAdapter.setLine(itemEntity.getLine());
                        list.add(infoFlowCountDownAdapter);
                    }
                    break;
                }
                case 2105: {
                    //活动模块
                    EventCalendarEntiy calendarEntiy = parseEntity(itemEntity.getData(), EventCalendarEntiy.class);
                    if (calendarEntiy != null) {
                        recycledViewPool.setMaxRecycledViews(1029, 5);
                        EventCalendarAdapter calendarAdapter = new EventCalendarAdapter(context, calendarEntiy, recycledViewPool);
                        calendarAdapter.setLine(itemEntity.getLine());
                        list.add(calendarAdapter);
                    }
                    break;
                }
                case 2106: {
                    InfoFlowTextGridEntity infoFlowTextGridEntity = parseEntity(itemEntity.getData(), InfoFlowTextGridEntity.class);
                    if (infoFlowTextGridEntity != null) {
                        InfoFlowTextGridAdapter textGridAdapter = new InfoFlowTextGridAdapter(context, infoFlowTextGridEntity);
                        textGridAdapter.setLine(itemEntity.getLine());
                        list.add(textGridAdapter);
                    }
                    break;
                }
                case 2201: {
                    //内容模块
                    ContentListEntiy contentListEntiy = parseEntity(itemEntity.getData(), ContentListEntiy.class);
                    if (contentListEntiy != null) {
                        // Style 2 selects the list layout and style 1 the grid. Any other style
                        // adds no adapter and sets no pool cap.
                        if (contentListEntiy.getStyle() == 2) {//列表样式
                            recycledViewPool.setMaxRecycledViews(1027, 5);
                            ContentListAdapter contentListAdapter = new ContentListAdapter(context, contentListEntiy, recycledViewPool);
                            contentListAdapter.setLine(itemEntity.getLine());
                            list.add(contentListAdapter);
                        } else if (contentListEntiy.getStyle() == 1) {//网格样式
                            recycledViewPool.setMaxRecycledViews(1028, 5);
                            ContentGridAdapter contentGridAdapter = new ContentGridAdapter(context, contentListEntiy, recycledViewPool);
                            contentGridAdapter.setLine(itemEntity.getLine());
                            list.add(contentGridAdapter);
                        }
                    }
                    break;
                }
                case 2202: {
                    //百度信息流
                    BaiduInfolEntity baiduInfolEntity = parseEntity(itemEntity.getData(), BaiduInfolEntity.class);
                    if (baiduInfolEntity != null) {
                        recycledViewPool.setMaxRecycledViews(1036, 10);
                        // The feed module is also given this adapter, besides the shared pool.
                        InfoFlowBaiduInfoAdapter baiduInfoFlowAdapter = new InfoFlowBaiduInfoAdapter(context, baiduInfolEntity, recycledViewPool, this);
                        baiduInfoFlowAdapter.setLine(itemEntity.getLine());
                        list.add(baiduInfoFlowAdapter);
                    }
                    break;
                }
            }
        }
        // Runs once per entity after the built-in switch, so subclasses see the adapters just
        // added, or none, and can append their own module types.
        createModules(list, itemEntity);
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    /**
     * 清空并刷新
     */
    public void clearAndRefresh() {
        moduleAdapters.clear();
        refreshAdapters(moduleAdapters);
        notifyDataSetChanged();
    }

    /**
     * 删除某一个position的模块
     */
    public void removeModule(int position) {
        getModules().remove(position);
        refreshAdapters(getModules());
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Holds the views of item_footer. onBindViewHolder toggles their visibility by footer state
     * and reattaches the click handlers.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNoMore;
        public TextView tvAgain;
        public TextView tvLoadMore;
        public TextView tvLoadAll;
        public ProgressBar progressBar;
        public FrameLayout rootLayout;

        public RelativeLayout emptyLayout;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNoMore = itemView.findViewById(R.id.tv_footer_nomore);
            tvAgain = itemView.findViewById(R.id.tv_footer_again);
            tvLoadMore = itemView.findViewById(R.id.tv_footer_loadmore);
            tvLoadAll = itemView.findViewById(R.id.tv_footer_load_all);
            progressBar = itemView.findViewById(R.id.pro_footer);
            LinearLayout buttonLayout = itemView.findViewById(R.id.ll_footer);
            emptyLayout = itemView.findViewById(R.id.rl_pai_reply_empty);
            rootLayout = itemView.findViewById(R.id.fl_root);
        }
    }

    /**
     * 此方法应该在addModuleAdapter()方法最后被调用，保证子模块已经加入。
     * 子类可通过覆盖此方法加入不同风格的模块.
     *
     * @param adapters  模块数组
     * @param itemModel 当前正在加载的模块
     */
    public abstract void createModules(List<QfModuleAdapter> adapters,
                                       ModuleItemEntity itemModel);

    /**
     * Always targets the live moduleAdapters, which is why nested special-topic items land there.
     */
    public void addModuleItem(ModuleItemEntity itemEntity) {
        addModuleAdapter(getModules(), itemEntity);
    }

    public void updateWeather(HomeWeatherEntity weatherEntity) {
        // Only the first weather module is updated, and with none the method returns without
        // notifying.
        List<InfoFlowWeatherAdapter> weatherAdapter = findAdaptersOf(InfoFlowWeatherAdapter.class);
        if (weatherAdapter == null || weatherAdapter.isEmpty()) {
            return;
        }
        InfoFlowWeatherAdapter infoFlowWeatherAdapter = weatherAdapter.get(0);
        InfoFlowWeatherEntity entity = infoFlowWeatherAdapter.getEntity();
        // The entity is edited in place. The tips change only when the new weather text is
        // non-empty, while city, type and icon are always overwritten, even with null values.
        if (weatherEntity != null && entity != null) {
            if (!StringUtils.isEmpty(weatherEntity.getWeather())) {
                entity.setTips(weatherEntity.getWeather());//天气标语
            }
            entity.setCity(weatherEntity.getCity_name());//城市名
            entity.setWeather_type(weatherEntity.getWeather_type());
            entity.setIcon(weatherEntity.getWeather_pic());
        }
        // The notified position is the weather module's index in moduleAdapters.
        notifyItemChanged(moduleAdapters.indexOf(infoFlowWeatherAdapter));
    }

    /**
     * A null response or an empty or null feed list means no more pages. Any feed item means more
     * may follow. A non-null response must carry non-null data.
     */
    public void updateFooterState(BaseEntity<ModuleDataEntity.DataEntity> listEntity) {
        if (listEntity == null) {
            setFooterState(FOOTER_STATE_NOMORE);
        } else {
            List<ModuleItemEntity> items = listEntity.getData().getFeed();
            if (items == null || items.size() == 0) {
                setFooterState(FOOTER_STATE_NOMORE);
            } else {
                setFooterState(FOOTER_STATE_LOADMORE);
            }
        }
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Matches the exact runtime class, so subclasses of clazz are not included. That equality
     * check is what makes the unchecked cast to E hold. Returns an empty list, never null.
     */
    public <E extends QfModuleAdapter> List<E> findAdapters(List<QfModuleAdapter> list, Class<E> clazz) {
        List<E> exitAdapters = new ArrayList<>();
        for (QfModuleAdapter adapter : list) {
            //在这列可以寻找同一类模块
            if (adapter.getClass().equals(clazz)) {
                exitAdapters.add((E) adapter);
            }
        }
        return exitAdapters;
    }

    /**
     * Returns the first exact-class match, and also 0 when nothing matches, so a result of 0 alone
     * does not show that the module exists.
     */
    public int indexOfAdapter(Class clazz) {
        for (int i = 0; i < getModules().size(); i++) {
            if (getModules().get(i).getClass().equals(clazz)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The result type is taken from the caller's assignment. A non-JSONObject value returns null,
     * but a null obj throws NullPointerException, and fastjson parse errors are not caught.
     */
    public static <T> T parseEntity(Object obj, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) obj).toJSONString(), clazz);
        } catch (ClassCastException ex) {
            return null;
        }
    }

    /**
     * 寻找所有相同类型的模块
     */
    public <E extends QfModuleAdapter> List<E> findAdaptersOf(Class<E> clazz) {
        return findAdapters(getModules(), clazz);
    }

}
