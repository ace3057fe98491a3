/*
 * Turns a server-supplied list of typed modules into the ordered chain of sub-adapters that a
 * vlayout DelegateAdapter shows as one feed. Each call to appendModules walks the modules in
 * order, and addModuleItem switches on the numeric type. It converts the module's raw data into a
 * typed entity through parseEntity and appends one or more cells to the shared cells list. Most
 * cells are followed by an optional divider picked by addSpacer from the module's line value. The
 * whole list is then handed to the superclass and the view is fully refreshed, while reset empties
 * the list and clears the once-only friend header flag.
 */
package com.pelmevex.app104275.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.activity.infoflow.CardAdapter;
import com.pelmevex.app104275.activity.infoflow.DividerAdapter;
import com.pelmevex.app104275.activity.infoflow.BannerAdapter;
import com.pelmevex.app104275.activity.infoflow.EmptyAdapter;
import com.pelmevex.app104275.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app104275.activity.infoflow.GoodsAdapter2;
import com.pelmevex.app104275.activity.infoflow.IconEntranceAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowAdAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPaiAdAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowWeatherAdapter;
import com.pelmevex.app104275.activity.infoflow.ListItemAdapter;
import com.pelmevex.app104275.activity.infoflow.MasterAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell112;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPaiHotCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureMixCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureSlipCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowRollNoticeCell;
import com.pelmevex.app104275.activity.infoflow.SectionRecommendDelegate;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell110;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialFooterCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialHeaderCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowStickTopCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTasksCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell113;
import com.pelmevex.app104275.activity.infoflow.TopicRecommendDelegate;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every cell it has built in one flat list whose order is the on-screen order, because
 * DelegateAdapter lays out its sub-adapters in the order they are set.
 */
public class InfoFlowAdapter extends DelegateAdapter {

    /**
     * One pool shared by this adapter and the nested adapters it builds. Before some of those
     * cells are added, addModuleItem raises the pool limit for a given view type so inner lists
     * can reuse more holders.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Kept on the adapter, so it holds across appendModules calls and the friend header is added
     * at most once between resets.
     */
    private boolean friendHeaderAdded;
    /**
     * Grows with each appendModules call and is emptied only by reset, so pages appended one after
     * another stay stacked in load order.
     */
    private List<DelegateAdapter.Adapter> cells = new ArrayList<>();
    private Context context;

    /**
     * The boolean is forwarded unchanged as the superclass's second constructor argument. The pool
     * is kept for the nested adapters created later.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager, boolean showHeaderAndFooter) {
        super(layoutManager, showHeaderAndFooter);
        this.context = context;
        this.viewPool = pool;
    }

    /**
     * These four overrides only call the superclass, so item types, holder creation, binding and
     * counts all come from DelegateAdapter over the current cells.
     */
    @Override public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * A null list adds nothing, but the current cells are still pushed to the superclass and the
     * view is still refreshed. Modules whose type is not handled, or whose data fails to convert,
     * are skipped without error.
     */
    public void appendModules(List<ModuleItemEntity> moduleItemList) {
        if (moduleItemList != null) {
            for (int i = 0; i < moduleItemList.size(); ++i) {
                ModuleItemEntity item = moduleItemList.get(i);
                addModuleItem(item);
            }
        }
        // The entire accumulated list is passed, not just the new cells. notifyDataSetChanged then
        // rebinds every visible row rather than signalling an insert range.
        setAdapters(cells);
        notifyDataSetChanged();
    }

    /**
     * Call this before loading a fresh first page. Without it, new modules are appended after the
     * old ones, and a later friend recommendation would get no header because the flag stays set.
     */
    public void reset() {
        cells.clear();
        friendHeaderAdded = false;
        setAdapters(cells);
        notifyDataSetChanged();
    }

    /**
     * Each handled case converts the data to its own entity class and adds cells only if
     * conversion gave a non-null result. A module that fails those checks adds nothing at all,
     * including its spacer, so it leaves no gap in the feed.
     */
    private void addModuleItem(ModuleItemEntity moduleItem) {
        switch (moduleItem.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity viewPagerAdEntity = parseEntity(moduleItem.getData(), InfoFlowViewPagerAdEntity.class);
                // An ad module must carry at least one item to be shown. Among those that do, only
                // sub-types 1 to 4 produce a cell; any other sub-type is dropped together with its
                // spacer.
                if (viewPagerAdEntity != null && viewPagerAdEntity.getItems().size() > 0) {
                    // Sub-types 1 and 4 share one adapter. Sub-types 2 and 3 build the identical
                    // adapter with identical arguments in the two branches below.
                    if (viewPagerAdEntity.getType() == 1 || viewPagerAdEntity.getType() == 4) {
                        cells.add(new InfoFlowAdAdapter(context, viewPagerAdEntity));
                        addSpacer(cells, moduleItem.getLine());
                    } else if (viewPagerAdEntity.getType() == 2) {
                        cells.add(
                                new InfoFlowPaiAdAdapter(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addSpacer(cells, moduleItem.getLine());
                    } else if (viewPagerAdEntity.getType() == 3) {
                        cells.add(
                                new InfoFlowPaiAdAdapter(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addSpacer(cells, moduleItem.getLine());
                    }
                }
                break;
            case 201: // 图标入口
                InfoFlowIconEntranceEntity infoFlowIconEntranceEntity =
                        parseEntity(moduleItem.getData(), InfoFlowIconEntranceEntity.class);
                if (infoFlowIconEntranceEntity != null) {
                    // setMaxRecycledViews is the RecyclerView pool API that caps how many spare
                    // holders of one view type are kept. Here it sets the cap for type 1000 to 20
                    // before the pool is shared with the new adapter. Repeated modules of this
                    // kind just set the same cap again.
                    viewPool.setMaxRecycledViews(1000, 20);
                    cells.add(new IconEntranceAdapter(this.context, infoFlowIconEntranceEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 202: // 图片可滑动
                InfoFlowPictureSlipEntity infoFlowPictureSlipEntity =
                        parseEntity(moduleItem.getData(), InfoFlowPictureSlipEntity.class);
                if (infoFlowPictureSlipEntity != null) {
                    viewPool.setMaxRecycledViews(1001, 5);
                    cells.add(new InfoFlowPictureSlipCell(this.context, infoFlowPictureSlipEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 203: // 图片混排
                InfoFlowPictureMixEntity infoFlowPictureMixEntity =
                        parseEntity(moduleItem.getData(), InfoFlowPictureMixEntity.class);
                // Fewer than three items, or a null item list, drops this module entirely. For
                // example, two items produce neither the cell nor its spacer. The text entrance
                // case below applies the same three-item threshold.
                if (infoFlowPictureMixEntity != null
                        && infoFlowPictureMixEntity.getItems() != null
                        && infoFlowPictureMixEntity.getItems().size() >= 3) {
                    cells.add(new InfoFlowPictureMixCell(this.context, infoFlowPictureMixEntity));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 204: // 卡片
                InfoFlowCardEntity infoFlowCardEntity =
                        parseEntity(moduleItem.getData(), InfoFlowCardEntity.class);
                if (infoFlowCardEntity != null) {
                    viewPool.setMaxRecycledViews(1002, 5);
                    cells.add(new CardAdapter(this.context, infoFlowCardEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 205: // 文字入口
                InfoFlowTxtEntranceEntity entranceEntity =
                        parseEntity(moduleItem.getData(), InfoFlowTxtEntranceEntity.class);
                if (entranceEntity != null
                        && entranceEntity.getItems() != null
                        && entranceEntity.getItems().size() >= 3) {
                    cells.add(new InfoFlowTxtEntranceAdapter(this.context, entranceEntity));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 206: // 头条信息滚动
                InfoFlowRollNoticeEntity infoFlowRollNoticeEntity =
                        parseEntity(moduleItem.getData(), InfoFlowRollNoticeEntity.class);
                if (infoFlowRollNoticeEntity != null) {
                    cells.add(new InfoFlowRollNoticeCell(this.context, infoFlowRollNoticeEntity));
                    cells.add(new DividerAdapter(this.context, 1));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;
            case 207: // 天气情况
                InfoFlowWeatherEntity weatherEntity =
                        parseEntity(moduleItem.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    cells.add(new InfoFlowWeatherAdapter(this.context, weatherEntity));
                    cells.add(new DividerAdapter(this.context, 1));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 211:
                InfoFlowMasterEntity infoFlowMasterEntity =
                        parseEntity(moduleItem.getData(), InfoFlowMasterEntity.class);
                if (infoFlowMasterEntity != null) {
                    viewPool.setMaxRecycledViews(1003, 5);
                    cells.add(new MasterAdapter(this.context, infoFlowMasterEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 212:
                InfoFlowTopicRecommendEntity infoFlowTopicRecommendEntity =
                        parseEntity(moduleItem.getData(), InfoFlowTopicRecommendEntity.class);
                if (infoFlowTopicRecommendEntity != null) {
                    viewPool.setMaxRecycledViews(1004, 5);
                    cells.add(new TopicRecommendDelegate(this.context, infoFlowTopicRecommendEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity infoFlowFriendRecommendEntity =
                        parseEntity(moduleItem.getData(), InfoFlowFriendRecommendEntity.class);
                if (infoFlowFriendRecommendEntity != null) {
                    // the header cell goes in only before the first friend recommendation
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        cells.add(new EmptyAdapter(this.context));
                    }
                    cells.add(new FriendRecommendAdapter(this.context, infoFlowFriendRecommendEntity));
                    addSpacer(cells, moduleItem.getLine());
                }

                break;

            case 214: // 推荐版块
                InfoFlowSectionRecommendEntity recommendEntity =
                        parseEntity(moduleItem.getData(), InfoFlowSectionRecommendEntity.class);
                if (recommendEntity != null) {
                    viewPool.setMaxRecycledViews(1005, 7);
                    cells.add(new SectionRecommendDelegate(this.context, recommendEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 215: // 商品卡片
                InfoFlowGoodsEntity infoFlowGoodsEntity =
                        (InfoFlowGoodsEntity) parseEntity(moduleItem.getData(), InfoFlowGoodsEntity.class);
                if (infoFlowGoodsEntity != null) {
                    viewPool.setMaxRecycledViews(1006, 7);
                    cells.add(new GoodsAdapter2(this.context, infoFlowGoodsEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 216:
                InfoFlowTasksEntity infoFlowTasksEntity =
                        parseEntity(moduleItem.getData(), InfoFlowTasksEntity.class);
                if (infoFlowTasksEntity != null) {
                    cells.add(new InfoFlowTasksCell(this.context, infoFlowTasksEntity));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;
            case 111:
                InfoFlowListEntity infoFlowListEntity =
                        parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity != null) {
                    cells.add(new ListItemAdapter(this.context, infoFlowListEntity));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity infoFlowListEntity112 =
                        parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity112 != null) {
                    cells.add(new InfoFlowListCell112(this.context, infoFlowListEntity112));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity infoFlowListEntity113 =
                        parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity113 != null) {
                    cells.add(new InfoFlowListCell113(this.context, infoFlowListEntity113));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;
            case 110:
                InfoFlowListEntity infoFlowListEntity110 =
                        parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity110 != null) {
                    cells.add(new InfoFlowListCell110(this.context, infoFlowListEntity110));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity infoFlowListEntity114 =
                        parseEntity(moduleItem.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity114 != null) {
                    cells.add(new BannerAdapter(this.context, infoFlowListEntity114));
                    addSpacer(cells, moduleItem.getLine());
                }
                break;

            case 115:
                InfoFlowSpecialEntity infoFlowSpecialEntity =
                        parseEntity(moduleItem.getData(), InfoFlowSpecialEntity.class);
                if (infoFlowSpecialEntity != null) {
                    // A special section is a header, a style 1 divider, the section's own child
                    // modules, its footer and a style 3 divider. The section's line value is never
                    // used here.
                    cells.add(new InfoFlowSpecialHeaderCell(this.context, infoFlowSpecialEntity.getTitle()));
                    cells.add(new DividerAdapter(this.context, 1));
                    // Each child goes back through addModuleItem, so it gets its own cells and
                    // spacer in place between header and footer. A child that is itself a special
                    // section nests a further header and footer inside.
                    for (ModuleItemEntity item : infoFlowSpecialEntity.getItems()) {
                        addModuleItem(item);
                    }
                    cells.add(new InfoFlowSpecialFooterCell(this.context, infoFlowSpecialEntity));
                    // This fixed style 3 divider closes the section in place of the addSpacer call
                    // that other module types get.
                    cells.add(new DividerAdapter(this.context, 3));
                }
                break;

            case 116:
                InfoFlowStickTopEntity infoFlowStickTopEntity =
                        parseEntity(moduleItem.getData(), InfoFlowStickTopEntity.class);
                if (infoFlowStickTopEntity != null) {
                    // A show value of zero or below hides the cell completely. A positive value is
                    // passed into the cell together with a fixed 0.
                    int show = infoFlowStickTopEntity.getShow();
                    if (show > 0) {
                        viewPool.setMaxRecycledViews(1017, 10);
                        cells.add(new InfoFlowStickTopCell(this.context, infoFlowStickTopEntity, viewPool, show, 0));
                        addSpacer(cells, moduleItem.getLine());
                    }
                }

                break;
            case 213:
                InfoFlowPaiHotEntity infoFlowPaiHotEntity =
                        parseEntity(moduleItem.getData(), InfoFlowPaiHotEntity.class);
                if (infoFlowPaiHotEntity != null) {
                    viewPool.setMaxRecycledViews(1011, 10);
                    cells.add(new InfoFlowPaiHotCell(this.context, infoFlowPaiHotEntity, viewPool));
                    addSpacer(cells, moduleItem.getLine());
                }

                break;
        }
    }

    /**
     * Returns null when the data is not a fastjson JSONObject, which is why every caller tests for
     * null before adding cells. The result is cast to whatever entity type the caller's variable
     * declares.
     */
    private <T> T parseEntity(Object data, Class cls) {
        try {
            // The object is written out as a JSON string and read back into the requested class
            // with fastjson. This turns the loosely typed map into a typed entity.
            String eString = ((JSONObject) data).toJSONString();
            T entity = (T) JSON.parseObject(eString, cls);
            return entity;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * The line value chooses the divider style: 1, 2 and 3 each add a DividerAdapter built with
     * that same number. Any other value adds nothing.
     */
    private void addSpacer(List<DelegateAdapter.Adapter> cells, int moduleCellStyle) {
        switch (moduleCellStyle) {
            case 1:
                cells.add(new DividerAdapter(this.context, 1));
                break;
            case 2:
                cells.add(new DividerAdapter(this.context, 2));
                break;
            case 3:
                cells.add(new DividerAdapter(this.context, 3));
                break;
        }
    }
}
