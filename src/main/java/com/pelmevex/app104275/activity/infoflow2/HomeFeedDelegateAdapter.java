/*
 * Builds the home information feed as one vlayout DelegateAdapter that stacks many sub-adapters
 * ("delegates") and always adds one footer row at the end. addModuleData takes a module payload,
 * walks its head items and then its feed items, and turns each into sub-adapters through addItem.
 * addItem dispatches on the item's numeric type, converts its fastjson data into an entity class
 * with parseData, and may append a divider. The footer row is served by this class itself and
 * shows one of several load states. updateWeather rewrites the weather entity that the weather
 * delegate was built with, and clearData empties the delegate list before a fresh load.
 */
package com.pelmevex.app104275.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow.BannerAdapter;
import com.pelmevex.app104275.activity.infoflow.CardAdapter;
import com.pelmevex.app104275.activity.infoflow.DividerAdapter;
import com.pelmevex.app104275.activity.infoflow.EmptyAdapter;
import com.pelmevex.app104275.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app104275.activity.infoflow.GoodsAdapter2;
import com.pelmevex.app104275.activity.infoflow.IconEntranceAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowAdAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPaiAdAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowWeatherAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell112;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell113;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPaiHotCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureMixCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureSlipCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowRollNoticeCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialFooterCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialHeaderCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTasksCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app104275.activity.infoflow.ListItemAdapter;
import com.pelmevex.app104275.activity.infoflow.MasterAdapter;
import com.pelmevex.app104275.activity.infoflow.SectionRecommendDelegate;
import com.pelmevex.app104275.activity.infoflow.TopicRecommendDelegate;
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
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app104275.entity.weather.HomeWeatherEntity;
import com.pelmevex.app104275.fragment.adapter.HomeMainAdapter;
import com.pelmevex.app104275.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

/**
 * 资讯列表使用 DelegateAdapter
 */
public class HomeFeedDelegateAdapter extends DelegateAdapter {
    /**
     * Ordered list of sub-adapters; its order is the on-screen order. It is only handed to the
     * parent through setAdapters, so changes to it appear after addModuleData or clearData runs.
     */
    private List<DelegateAdapter.Adapter> delegates = new ArrayList<>();
    private HomeMainAdapter.FooterClickListener footerClickListener;
    private Context context;
    private RecyclerView.RecycledViewPool viewPool;

    /**
     * Current footer state, read on every footer bind. 1107 is the starting value, and its switch
     * case hides every footer view. It is distinct from the four imported state constants, because
     * the switch would not compile with a duplicate case.
     */
    private int footerState = 1107;
    /**
     * True once the EmptyAdapter has been placed before the first friend-recommend block. It lasts
     * across several addModuleData calls and is reset only by clearData.
     */
    private boolean friendHeaderAdded;

    /**
     * Holds the entity from the most recent type 207 item. The weather delegate is built with this
     * same object, so updateWeather changes what that delegate shows by changing this object's
     * fields.
     */
    private InfoFlowWeatherEntity weatherEntity;
    private InfoFlowWeatherAdapter weatherDelegate;

    /**
     * The shared view pool is handed to the nested-list delegates, and addItem caps it per view
     * type before each such delegate is added.
     */
    public HomeFeedDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool,
                                   VirtualLayoutManager layoutManager, boolean showTopStatus) {
        super(layoutManager, showTopStatus);
        this.context = context;
        this.viewPool = viewPool;
    }

    /**
     * The footer takes the last position, and getItemCount reports one more than the parent holds.
     * Because of that, the parent is only asked about positions that belong to its delegates, and
     * the footer always gets type 9999.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 9999;//footer type
        }
        return super.getItemViewType(position);
    }

    /**
     * Type 9999 is served here with the footer layout. Every other type goes to the parent, which
     * routes it to the delegate that owns it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * The footer is recognised by its holder class, not by its position. Every other holder goes
     * to the parent's two-argument bind, so payloads are not passed on to delegates.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) { //最后一项 这里设置为footer
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Exactly one of the four footer views is shown for each known state, and state 1107
            // hides all four. For a value with no case, the views keep whatever visibility they
            // had from the last bind.
            switch (footerState) {
                case STATE_LOADING://上拉加载更多
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case STATE_LOAD_MORE://加载更多（代加载）
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
                case STATE_NO_MORE://没有更多资讯
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case STATE_AGAIN://点击重新加载
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 1107://初始化默认设置
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
            }
            //为重新加载的TextView设置点击事件
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onReloadClick();
                    }
                }
            });
        } else {
            // Delegate rows are bound by the parent without payloads.
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * The extra one is the footer row, so an empty feed still has one item: the footer, at
     * position 0.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * 设置footer状态
     */
    public void setFooterState(int footerState) {
        // Only the stored state changes here. The repaint request goes to the last delegate in the
        // list, and nothing is notified while the list is empty.
        this.footerState = footerState;
        if (delegates.size() > 0) {
            delegates.get(delegates.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * Reports true only when the footer is in the STATE_LOAD_MORE state. No other state counts.
     */
    public boolean isLoading() {
        return footerState == STATE_LOAD_MORE;
    }

    /**
     * Adds to the existing delegates and does not replace them, so calling it for each page
     * appends that page below the earlier ones. The first entry of the top list is read but does
     * not change the delegates.
     */
    public void addModuleData(ModuleDataEntity.DataEntity dataEntity) {
        List<ModuleItemEntity> top = dataEntity.getTop();//置顶
        List<ModuleItemEntity> head = dataEntity.getHead();
        List<ModuleItemEntity> feed = dataEntity.getFeed();
        if (top != null && top.size() > 0) {
            ModuleItemEntity item = top.get(0);
        }
        // Head items are added before feed items, so on screen they come first. A null list is
        // skipped, but an empty list just adds nothing.
        if (head != null) {
            for (int i = 0; i < head.size(); i++) {
                addItem(head.get(i));
            }
        }
        if (feed != null) {
            for (int i = 0; i < feed.size(); i++) {
                addItem(feed.get(i));
            }
        }
        // The parent rebuilds its layout helpers from the whole list each time. The full notify
        // then redraws every row, the footer included.
        setAdapters(delegates);//设置所有 delegate
        notifyDataSetChanged();
    }

    /**
     * The fields are copied only when both a result and a stored weather entity exist. The tips
     * are kept when the new weather text is empty, while city, type and icon are always
     * overwritten, even with empty values.
     */
    public void updateWeather(HomeWeatherEntity result) {
        if (result != null && weatherEntity != null) {//有更新天气
            if (!StringUtils.isEmpty(result.getWeather())) {
                weatherEntity.setTips(result.getWeather());
            }
            weatherEntity.setCity(result.getCity_name());
            weatherEntity.setWeather_type(result.getWeather_type());
            weatherEntity.setIcon(result.getWeather_pic());
        }
        if (weatherDelegate != null) {
            // The index passed here is the delegate's index in the delegates list. clearData does
            // not reset weatherDelegate, so after a clear indexOf gives -1 until a new type 207
            // item arrives.
            notifyItemChanged(delegates.indexOf(weatherDelegate));
        }

    }

    /**
     * 移除所有
     */
    public void clearData() {
        // The friend header flag is reset so that the next load adds the EmptyAdapter again. The
        // weather entity and weatherDelegate are left as they are.
        friendHeaderAdded = false;
        delegates.clear();
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Each recognised type adds its delegate only when parseData returns an entity, and then
     * usually adds a divider from item.getLine(). Unknown types and null items add nothing.
     * Several types also have a minimum item count, below which neither the delegate nor its
     * divider is added.
     */
    private void addItem(ModuleItemEntity item) {
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity pagerAdEntity = parseData(item.getData(), InfoFlowViewPagerAdEntity.class);
                // The banner needs at least one item and an ad type of 1, 2 or 3. Any other ad
                // type adds nothing, not even a divider.
                if (pagerAdEntity != null && pagerAdEntity.getItems().size() > 0) {
                    if (pagerAdEntity.getType() == 1) {
                        delegates.add(new InfoFlowAdAdapter(context, pagerAdEntity));
                        addDivider(item.getLine());
                    } else if (pagerAdEntity.getType() == 2) {
                        // Types 2 and 3 build the same adapter, with an int derived from the
                        // screen width. For example, a width of 1080 gives 1080 / 3.3023 ≈ 327.04,
                        // which truncates to 327.
                        delegates.add(new InfoFlowPaiAdAdapter(context, pagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(item.getLine());
                    } else if (pagerAdEntity.getType() == 3) {
                        delegates.add(new InfoFlowPaiAdAdapter(context, pagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(item.getLine());
                    }
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity rollNoticeEntity = parseData(item.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    delegates.add(new InfoFlowRollNoticeCell(context, rollNoticeEntity));
                    addDivider(item.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity masterEntity = parseData(item.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    // Before the delegate that shares the pool is added, this caps how many views
                    // of type 1003 the pool keeps at 5. Each case below that uses the pool does
                    // the same with its own type and count.
                    viewPool.setMaxRecycledViews(1003, 5);
                    delegates.add(new MasterAdapter(context, masterEntity, viewPool));
                    addDivider(item.getLine());//分割线
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicEntity = parseData(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicEntity != null) {
                    viewPool.setMaxRecycledViews(1004, 5);
                    delegates.add(new TopicRecommendDelegate(context, topicEntity, viewPool));
                    addDivider(item.getLine());//分割线
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity sectionEntity = parseData(item.getData(), InfoFlowSectionRecommendEntity.class);
                // Section recommendations need three or more items. With two items, nothing is
                // added, not even the divider.
                if (sectionEntity != null && sectionEntity.getItems() != null && sectionEntity.getItems().size() >= 3) {
                    viewPool.setMaxRecycledViews(1005, 7);
                    delegates.add(new SectionRecommendDelegate(context, sectionEntity, viewPool));
                    addDivider(item.getLine());//分割线
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseData(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    viewPool.setMaxRecycledViews(1000, 30);
                    delegates.add(new IconEntranceAdapter(context, iconEntranceEntity, viewPool));
                    addDivider(item.getLine());//分割线
                }
                break;
            case 111:
                InfoFlowListEntity entity111 = parseData(item.getData(), InfoFlowListEntity.class);
                if (entity111 != null) {
                    delegates.add(new ListItemAdapter(context, entity111));
                    addDivider(item.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity entity112 = parseData(item.getData(), InfoFlowListEntity.class);
                if (entity112 != null) {
                    delegates.add(new InfoFlowListCell112(context, entity112));
                    addDivider(item.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity entity113 = parseData(item.getData(), InfoFlowListEntity.class);
                if (entity113 != null) {
                    delegates.add(new InfoFlowListCell113(context, entity113));
                    addDivider(item.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity entity114 = parseData(item.getData(), InfoFlowListEntity.class);
                if (entity114 != null) {
                    delegates.add(new BannerAdapter(context, entity114));
                    addDivider(item.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseData(item.getData(), InfoFlowTxtEntranceEntity.class);
                // Text entrances also need at least three items before anything is added.
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    delegates.add(new InfoFlowTxtEntranceAdapter(context, txtEntranceEntity));
                    addDivider(item.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = parseData(item.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    viewPool.setMaxRecycledViews(1011, 10);
                    delegates.add(new InfoFlowPaiHotCell(context, paiHotEntity, viewPool));
                    addDivider(item.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity = parseData(item.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    viewPool.setMaxRecycledViews(1001, 5);
                    delegates.add(new InfoFlowPictureSlipCell(context, pictureSlipEntity, viewPool));
                    addDivider(item.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseData(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    // Only the first friend-recommend block since the last clearData gets a
                    // leading EmptyAdapter. Later blocks, including ones from later pages, are
                    // added without it.
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        delegates.add(new EmptyAdapter(context));
                    }
                    delegates.add(new FriendRecommendAdapter(context, friendRecommendEntity));
                    addDivider(item.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity = parseData(item.getData(), InfoFlowPictureMixEntity.class);
                // Picture-mix modules with fewer than three items are dropped.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    delegates.add(new InfoFlowPictureMixCell(context, pictureMixEntity));
                    addDivider(item.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity cardEntity = parseData(item.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    viewPool.setMaxRecycledViews(1002, 5);
                    delegates.add(new CardAdapter(context, cardEntity, viewPool));
                    addDivider(item.getLine());
                }
                break;
            case 207:
                // The field is overwritten even when parsing fails, so a failed type 207 item
                // clears the stored entity, but an earlier weatherDelegate stays. When several
                // weather items arrive, the last one wins.
                weatherEntity = parseData(item.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    weatherDelegate = new InfoFlowWeatherAdapter(context, weatherEntity);
                    delegates.add(weatherDelegate);
                    addDivider(item.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity goodsEntity = parseData(item.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    viewPool.setMaxRecycledViews(1006, 7);
                    delegates.add(new GoodsAdapter2(context, goodsEntity, viewPool));
                    addDivider(item.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity tasksEntity = parseData(item.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    delegates.add(new InfoFlowTasksCell(context, tasksEntity));
                    addDivider(item.getLine());
                }
                break;
            case 115:
                InfoFlowSpecialEntity specialEntity = parseData(item.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    // A special module wraps its nested items between a header and a footer, with
                    // divider style 1 under the header and style 3 after the footer. The item's
                    // own line value is not used for this type.
                    delegates.add(new InfoFlowSpecialHeaderCell(context, specialEntity.getTitle()));
                    delegates.add(new DividerAdapter(context, 1));
                    List<ModuleItemEntity> items = specialEntity.getItems();
                    // Each nested item goes through addItem with the same rules. A nested item of
                    // type 115 would add another special block inside this one.
                    for (ModuleItemEntity moduleItemEntity : items) {
                        addItem(moduleItemEntity);
                    }
                    delegates.add(new InfoFlowSpecialFooterCell(context, specialEntity));
                    delegates.add(new DividerAdapter(context, 3));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The data is turned back into a JSON string and parsed again into the requested class. The
     * unchecked cast lets callers assign the result straight to the entity type. Data that is not
     * a fastjson JSONObject throws ClassCastException, which is caught, and the method returns
     * null, so the caller skips the item.
     */
    private <T> T parseData(Object data, Class tClass) {
        try {
            return (T) JSON.parseObject(((JSONObject) data).toJSONString(), tClass);
        } catch (ClassCastException ignored) {
        }
        return null;
    }

    /**
     * 根据 分割线 数字 添加 分割线样式
     */
    private void addDivider(int line) {
        // Line values 1, 2 and 3 each add a DividerAdapter of that style. Zero, negative or other
        // values add no divider.
        switch (line) {
            case 1:
                delegates.add(new DividerAdapter(context, 1));
                break;
            case 2:
                delegates.add(new DividerAdapter(context, 2));
                break;
            case 3:
                delegates.add(new DividerAdapter(context, 3));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the four footer views whose visibility onBindViewHolder switches. The views are looked
     * up once, when the holder is created.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView nomoreText, againText, loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            nomoreText = itemView.findViewById(R.id.tv_footer_nomore);
            againText = itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = itemView.findViewById(R.id.pro_footer);
            footerLayout = itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Stored for the footer's reload text, which reads this field when it is clicked. It can be
     * set or replaced at any time, even after the footer has been bound.
     */
    public void setOnFooterClickListener(HomeMainAdapter.FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

}
