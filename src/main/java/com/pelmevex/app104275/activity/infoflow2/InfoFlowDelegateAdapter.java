/*
 * Turns a list of feed modules into an ordered chain of child adapters that a vlayout
 * DelegateAdapter renders one after another. setModules rebuilds the chain from scratch. Each
 * module's numeric type picks a branch in addModule, and parseEntity converts the module's data
 * into a typed entity. If that works, one or more child adapters are appended, usually followed by
 * a divider that addSpacing picks from the module's line value. Special modules nest child
 * modules, which go back through addModule, and several branches enlarge the shared recycled view
 * pool before handing it to the child adapter they create.
 */
package com.pelmevex.app104275.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.activity.infoflow.InfoFlowAdAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPaiAdAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowWeatherAdapter;
import com.pelmevex.app104275.activity.infoflow.BannerAdapter;
import com.pelmevex.app104275.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app104275.activity.infoflow.EmptyAdapter;
import com.pelmevex.app104275.activity.infoflow.GoodsAdapter2;
import com.pelmevex.app104275.activity.infoflow.IconEntranceAdapter;
import com.pelmevex.app104275.activity.infoflow.MasterAdapter;
import com.pelmevex.app104275.activity.infoflow.ListItemAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell112;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPaiHotCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureMixCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureSlipCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowRollNoticeCell;
import com.pelmevex.app104275.activity.infoflow.SectionRecommendDelegate;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialFooterCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialHeaderCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTasksCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell113;
import com.pelmevex.app104275.activity.infoflow.TopicRecommendDelegate;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app104275.activity.infoflow.CardAdapter;
import com.pelmevex.app104275.activity.infoflow.DividerAdapter;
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
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite adapter whose child list is rebuilt as a whole by setModules or emptied by
 * clearModules; the order of the adapters list is the order the modules appear in.
 */
public class InfoFlowDelegateAdapter extends DelegateAdapter {

    /**
     * Passed unchanged to every child adapter and divider created here.
     */
    private Context context;
    /**
     * Shared pool handed to the child adapters of the icon, picture slip, card, master, topic,
     * hot, section and goods modules; addModule sets a capacity for one view type on it before
     * each of those adapters is built.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * True once the leading EmptyAdapter for friend recommendations has been added in the current
     * setModules pass; reset at the start of each pass so every rebuild can get its own header.
     */
    private boolean friendRecommendAdded;
    /**
     * Working list filled by addModule and addSpacing and then passed to setAdapters; the same
     * list instance is reused across rebuilds.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    /**
     * layoutManager and autoCache go straight to DelegateAdapter; the feed stays empty until
     * setModules is called.
     */
    public InfoFlowDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager, boolean autoCache) {
        super(layoutManager, autoCache);
        this.context = context;
        this.viewPool =viewPool;
    }

    /**
     * Replaces the whole feed, and a null list gives an empty feed, as clearModules does. Modules
     * are handled in list order, so the adapter order follows the input order. Entries whose type
     * has no branch, or whose data fails to parse, add nothing.
     */
    public void setModules(List<ModuleItemEntity> moduleItemList){
        // Clearing first means repeated calls never keep adapters from an earlier list.
        adapters.clear();
        friendRecommendAdded = false;
        if(moduleItemList != null){
            for (int i = 0; i < moduleItemList.size(); i++) {
                addModule(moduleItemList.get(i));
            }
        }
        // The child list is handed over only after every module has been processed, and a full
        // refresh follows.
        setAdapters(adapters);
        notifyDataSetChanged();

    }

    /**
     * Empties the chain without resetting friendRecommendAdded; that is harmless because the next
     * setModules call resets the flag before adding anything.
     */
    public void clearModules(){
        adapters.clear();
        setAdapters(adapters);
        notifyDataSetChanged();

    }

    /**
     * Appends zero or more adapters for one module. Recursion happens only through the 115 branch,
     * whose children run through this same switch and so get their own dividers.
     */
    private void addModule(ModuleItemEntity entity) {
        switch (entity.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity viewPagerAdEntity = parseEntity(entity.getData(), InfoFlowViewPagerAdEntity.class);
                // At least one ad item is needed; an empty item list adds nothing, not even a
                // divider.
                if (viewPagerAdEntity != null && viewPagerAdEntity.getItems().size() > 0) {
                    // Sub-types 1 and 4 share the same adapter; a sub-type outside 1 to 4 adds
                    // nothing at all.
                    if (viewPagerAdEntity.getType() == 1 || viewPagerAdEntity.getType() == 4) {
                        adapters.add(new InfoFlowAdAdapter(context, viewPagerAdEntity));
                        addSpacing(adapters, entity.getLine());
                    } else if (viewPagerAdEntity.getType() == 2) {
                        adapters.add(new InfoFlowPaiAdAdapter(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addSpacing(adapters, entity.getLine());
                    } else if (viewPagerAdEntity.getType() == 3) {
                        adapters.add(new InfoFlowPaiAdAdapter(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addSpacing(adapters, entity.getLine());
                    }
                }
                break;
            case 111:
                InfoFlowListEntity listEntity = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new ListItemAdapter(context, listEntity));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity listEntity112 = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (listEntity112 != null) {
                    adapters.add(new InfoFlowListCell112(context, listEntity112));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity listEntity113 = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (listEntity113 != null) {
                    adapters.add(new InfoFlowListCell113(context, listEntity113));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity listEntity114 = parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (listEntity114 != null) {
                    adapters.add(new BannerAdapter(context, listEntity114));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(entity.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    // the header is added only before the first friend recommendation
                    if(!friendRecommendAdded){
                        friendRecommendAdded  = true;
                        adapters.add(new EmptyAdapter(context));
                    }
                    // Every parsed friend recommendation gets its own adapter and divider, whether
                    // or not it also triggered the header.
                    adapters.add(new FriendRecommendAdapter(context, friendRecommendEntity));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity infoFlowWeatherEntity = parseEntity(entity.getData(), InfoFlowWeatherEntity.class);
                if (infoFlowWeatherEntity != null) {
                    adapters.add(new InfoFlowWeatherAdapter(context, infoFlowWeatherEntity));
                    // This style 1 divider is always added, so a line value of 1 puts two style 1
                    // dividers in a row after the weather cell.
                    adapters.add(new DividerAdapter(context, 1));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity infoFlowRollNoticeEntity = parseEntity(entity.getData(), InfoFlowRollNoticeEntity.class);
                if (infoFlowRollNoticeEntity != null) {
                    adapters.add(new InfoFlowRollNoticeCell(context, infoFlowRollNoticeEntity));
                    // Same unconditional style 1 divider as the weather module, before the
                    // line-based spacing.
                    adapters.add(new DividerAdapter(context, 1));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity infoFlowTxtEntranceEntity = parseEntity(entity.getData(), InfoFlowTxtEntranceEntity.class);
                // Needs a non-null list of at least three items; with two items the module is
                // dropped entirely, including its divider.
                if (infoFlowTxtEntranceEntity != null && infoFlowTxtEntranceEntity.getItems() != null && infoFlowTxtEntranceEntity.getItems().size()>=3) {
                    adapters.add(new InfoFlowTxtEntranceAdapter(context, infoFlowTxtEntranceEntity));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 201:
                final InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(entity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // Sets the pool's capacity for this view type before the adapter receives the
                    // pool; further modules of this type set the same capacity again, which
                    // changes nothing.
                    viewPool.setMaxRecycledViews(1000, 20);
                    adapters.add(new IconEntranceAdapter(context, iconEntranceEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 202:
                final InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(entity.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    // Same pattern as the icon entrance: set the capacity for this module's view
                    // type, then pass the pool to the cell.
                    viewPool.setMaxRecycledViews(1001, 5);
                    adapters.add(new InfoFlowPictureSlipCell(context, pictureSlipEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 203:
                final InfoFlowPictureMixEntity pictureMixEntity = parseEntity(entity.getData(), InfoFlowPictureMixEntity.class);
                // Same three-item minimum as the text entrance module; shorter lists leave no
                // trace in the feed.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size()>=3) {
                    adapters.add(new InfoFlowPictureMixCell(context,pictureMixEntity));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 115:
                InfoFlowSpecialEntity specialEntity = parseEntity(entity.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    // Special modules wrap their children between a header and a footer. The
                    // module's own line value is never used here: the closing divider is always
                    // style 3.
                    adapters.add(new InfoFlowSpecialHeaderCell(context, specialEntity.getTitle()));
                    adapters.add(new DividerAdapter(context, 1));
                    // Children are added inline between header and footer, so a child whose type
                    // has no branch is skipped while the header and footer still appear.
                    for (ModuleItemEntity childEntity : specialEntity.getItems()) {
                        addModule(childEntity);
                    }
                    // The footer gets the whole entity, while the header got only its title.
                    adapters.add(new InfoFlowSpecialFooterCell(context, specialEntity));
                    adapters.add(new DividerAdapter(context, 3));
                }

                break;
            case 204:
                final InfoFlowCardEntity infoFlowCardEntity = parseEntity(entity.getData(), InfoFlowCardEntity.class);
                if (infoFlowCardEntity != null) {
                    // Each pooled module type sets its own view type capacity: 5 here, and 10 or 7
                    // in some branches below.
                    viewPool.setMaxRecycledViews(1002, 5);
                    adapters.add(new CardAdapter(context, infoFlowCardEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 211:
                final InfoFlowMasterEntity masterEntity = parseEntity(entity.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    viewPool.setMaxRecycledViews(1003, 5);
                    adapters.add(new MasterAdapter(context, masterEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(entity.getData(),
                        InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    viewPool.setMaxRecycledViews(1004, 5);
                    adapters.add(new TopicRecommendDelegate(context, topicRecommendEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 213:
                final InfoFlowPaiHotEntity paiHotEntity = parseEntity(entity.getData(), InfoFlowPaiHotEntity.class);
                if(paiHotEntity != null){
                    viewPool.setMaxRecycledViews(1011,10);
                    adapters.add(new InfoFlowPaiHotCell(context, paiHotEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 214:
                final InfoFlowSectionRecommendEntity sectionRecommendEntity = parseEntity(entity.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommendEntity != null) {
                    viewPool.setMaxRecycledViews(1005, 7);
                    adapters.add(new SectionRecommendDelegate(context, sectionRecommendEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 215:
                final InfoFlowGoodsEntity goodsEntity = parseEntity(entity.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    viewPool.setMaxRecycledViews(1006, 7);
                    adapters.add(new GoodsAdapter2(context, goodsEntity, viewPool));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            case 216:
                final InfoFlowTasksEntity tasksEntity = parseEntity(entity.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    adapters.add(new InfoFlowTasksCell(context, tasksEntity));
                    addSpacing(adapters, entity.getLine());
                }
                break;
            // Listed explicitly but adds nothing, the same result as any type the switch does not
            // list.
            case 116:
                break;
        }
    }

    // returns null when the module data is not a JSONObject
    private <T> T parseEntity(Object data, Class clazz) {
        try {
            // Round-trips through a JSON string so fastjson can bind the untyped JSONObject to the
            // requested entity class. The cast to T is unchecked, so the caller's variable type
            // must match clazz.
            return (T) JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    // appends a divider of the given style after a module; other values add nothing
    private void addSpacing(List<DelegateAdapter.Adapter> adapters, int padding) {
        // The padding value is passed straight through as the divider style, so a line value of 2
        // appends DividerAdapter(context, 2); 0 is the explicit no-divider case.
        switch (padding) {
            case 0:
                break;
            case 1:
                adapters.add(new DividerAdapter(context, 1));
                break;
            case 2:
                adapters.add(new DividerAdapter(context, 2));
                break;
            case 3:
                adapters.add(new DividerAdapter(context, 3));
                break;
        }
    }
}
