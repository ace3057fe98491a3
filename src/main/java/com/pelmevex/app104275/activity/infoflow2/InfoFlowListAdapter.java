/*
 * Builds a feed from server modules. addItem turns each ModuleItemEntity into one or more child
 * adapters (cells), usually followed by a divider chosen by the module's line value, and the whole
 * cell list is handed to the virtual-layout delegate adapter. One extra row after all cells is a
 * load-state footer, which is created and bound here rather than by any cell. setLoadState stores
 * the footer state in the viewType field and asks for a redraw, and clearEntities drops all cells.
 * Several modules reserve room for their nested rows in a shared recycled-view pool before their
 * cell is built.
 */
package com.pelmevex.app104275.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.pelmevex.app104275.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowWeatherAdapter;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell112;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell113;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPaiHotCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureMixCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowPictureSlipCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowRollNoticeCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialFooterCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowSpecialHeaderCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowStickTopCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowTasksCell;
import com.pelmevex.app104275.activity.infoflow.InfoFlowListCell110;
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
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

public class InfoFlowListAdapter extends DelegateAdapter {

    private Context context;
    /**
     * Shared with cells that host nested lists; addItem raises per-type caps in it.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Cells in display order; addEntities appends to this list and re-registers the whole of it.
     */
    private List<DelegateAdapter.Adapter> cells;

    /**
     * Holds the footer load state, not a row type; 1107 is the starting value, which the footer
     * binding treats as hide everything.
     */
    private int viewType=1107;

    /**
     * Set by the first friend-recommend module so that its EmptyAdapter header is added once;
     * nothing shown here resets it, including clearEntities.
     */
    private boolean friendHeaderAdded;
    /**
     * Passed to stick-top cells built after it is set; cells already built keep the value they
     * received.
     */
    private int listType;

    public InfoFlowListAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean needShare){
        super(layoutManager,needShare);
        this.cells=new ArrayList<>();
        this.context=context;
        this.recycledViewPool=recycledViewPool;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, because cells fill positions 0 to
        // super.getItemCount()-1. With cells totalling 4 rows, getItemCount is 5 and position 4
        // reports 9999.
        if(position==getItemCount()-1){
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 9999:
                View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                // Explicit params replace those from inflation, giving a footer that matches the
                // parent's width and wraps its height.
                footerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FooterViewHolder(footerView);
            default:
                return super.onCreateViewHolder(parent,viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The footer is recognised by holder class rather than by position; every other holder
        // goes to the cell that owns the position, without payloads.
        if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder=(FooterViewHolder)holder;

            // Switches on the stored load state: each of the four states shows exactly one of the
            // four views, 1107 hides all four, and any other value leaves the visibilities as they
            // already are.
            switch (viewType){
                case STATE_LOADING:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case STATE_LOAD_MORE:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
                case STATE_NO_MORE:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case STATE_AGAIN:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 1107:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.nomoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            super.onBindViewHolder(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the cells' rows, for the footer; with no cells this is 1 and the footer is
        // the only row.
        return super.getItemCount()+1;
    }

    public void addEntities(List<ModuleItemEntity> entities){
        // A null list adds nothing, yet the cell list is still re-registered and the whole list is
        // redrawn.
        if(entities!=null){
            for(int i=0;i<entities.size();i++){
                addItem(entities.get(i));
            }
        }
        // setAdapters receives the full list with old cells included, so a second addEntities call
        // places its batch below the first.
        setAdapters(cells);
        notifyDataSetChanged();
    }

    public void setLoadState(int viewType) {
        this.viewType=viewType;
        // The redraw goes through the last cell's adapter; with no cells, only the state is
        // stored, and the footer picks it up when it is next bound.
        if(cells.size()>0){
            cells.get(cells.size()-1).notifyDataSetChanged();
        }

    }

    public boolean isLoadingState(){
        // True only for STATE_LOAD_MORE; every other state, including STATE_LOADING, gives false.
        return viewType==STATE_LOAD_MORE;
    }

    public void clearEntities() {
        // Empties the cells and re-registers the empty list; friendHeaderAdded and the load state
        // are left as they were.
        cells.clear();
        setAdapters(cells);
        notifyDataSetChanged();
    }

    public void setListType(int listType) {
        this.listType=listType;
    }

    private void addItem(ModuleItemEntity entity){
        // Each case parses the module's data into its entity class and adds cells only when
        // parsing yields non-null; unknown module types are skipped.
        switch (entity.getType()){
            case 101:
                InfoFlowViewPagerAdEntity adEntity=parseEntity(entity.getData(),InfoFlowViewPagerAdEntity.class);
                if(adEntity!=null&&adEntity.getItems().size()>0){
                    // Ad types 1 and 4 share one cell, and 2 and 3 share another; any other ad
                    // type adds nothing, not even a divider.
                    if(adEntity.getType()==1||adEntity.getType()==4){
                        cells.add(new InfoFlowAdAdapter(context,adEntity));
                        addLine(cells,entity.getLine());
                    } else if(adEntity.getType()==2){
                        // The third argument comes from the screen width: a screenWidth of 1080
                        // gives 1080/3.3023, about 327.04, which the int cast truncates to 327.
                        cells.add(new InfoFlowPaiAdAdapter(context,adEntity,(int)(AppConstants.screenWidth/3.3023)));
                        addLine(cells,entity.getLine());
                    } else if(adEntity.getType()==3){
                        cells.add(new InfoFlowPaiAdAdapter(context,adEntity,(int)(AppConstants.screenWidth/3.3023)));
                        addLine(cells,entity.getLine());
                    }
                }
                break;
            case 111:
                InfoFlowListEntity listEntity=parseEntity(entity.getData(),InfoFlowListEntity.class);
                if(listEntity!=null){
                    cells.add(new ListItemAdapter(context,listEntity));
                    addLine(cells,entity.getLine());
                }
                break;
            case 110:
                InfoFlowListEntity listEntity110=parseEntity(entity.getData(),InfoFlowListEntity.class);
                if(listEntity110!=null){
                    cells.add(new InfoFlowListCell110(context,listEntity110));
                    addLine(cells,entity.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity listEntity112=parseEntity(entity.getData(),InfoFlowListEntity.class);
                if(listEntity112!=null){
                    cells.add(new InfoFlowListCell112(context,listEntity112));
                    addLine(cells,entity.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity listEntity113=parseEntity(entity.getData(),InfoFlowListEntity.class);
                if(listEntity113!=null){
                    cells.add(new InfoFlowListCell113(context,listEntity113));
                    addLine(cells,entity.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity listEntity114=parseEntity(entity.getData(),InfoFlowListEntity.class);
                if(listEntity114!=null){
                    cells.add(new BannerAdapter(context,listEntity114));
                    addLine(cells,entity.getLine());
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity entranceEntity=parseEntity(entity.getData(),InfoFlowIconEntranceEntity.class);
                if(entranceEntity!=null){
                    // Type 1000 gets room for 20 recycled views in the shared pool before the cell
                    // that uses it is built; the cases below do the same with their own types and
                    // caps.
                    recycledViewPool.setMaxRecycledViews(1000,20);
                    cells.add(new IconEntranceAdapter(context,entranceEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity=parseEntity(entity.getData(),InfoFlowPictureSlipEntity.class);
                if(pictureSlipEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1001,5);
                    cells.add(new InfoFlowPictureSlipCell(context,pictureSlipEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity cardEntity=parseEntity(entity.getData(),InfoFlowCardEntity.class);
                if(cardEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1002,5);
                    cells.add(new CardAdapter(context,cardEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity noticeEntity=parseEntity(entity.getData(),InfoFlowRollNoticeEntity.class);
                if(noticeEntity!=null){
                    cells.add(new InfoFlowRollNoticeCell(context,noticeEntity));
                    // A style 1 divider always follows, and then addLine may add a second one.
                    cells.add(new DividerAdapter(context,1));
                    addLine(cells,entity.getLine());
                }
                break;
            case 115:
                InfoFlowSpecialEntity specialEntity=parseEntity(entity.getData(),InfoFlowSpecialEntity.class);
                if(specialEntity!=null){
                    // A special module wraps its nested modules between a header and a footer; its
                    // own line value is not used, and a style 3 divider always closes it.
                    cells.add(new InfoFlowSpecialHeaderCell(context,specialEntity.getTitle()));
                    cells.add(new DividerAdapter(context,1));
                    for(ModuleItemEntity nestedItem:specialEntity.getItems()){
                        // Each nested module goes back through addItem, adding its own cells and
                        // divider, and may itself be another special module.
                        addItem(nestedItem);
                    }
                    cells.add(new InfoFlowSpecialFooterCell(context,specialEntity));
                    cells.add(new DividerAdapter(context,3));
                }
                break;
            case 116:
                InfoFlowStickTopEntity stickTopEntity=parseEntity(entity.getData(),InfoFlowStickTopEntity.class);
                if(stickTopEntity!=null){
                    int lastNum = stickTopEntity.getShow();
                    // The stick-top cell is added only when the show count is above zero; it
                    // receives that count and the current listType.
                    if(lastNum>0){
                        recycledViewPool.setMaxRecycledViews(1017,10);
                        cells.add(new InfoFlowStickTopCell(context,stickTopEntity,recycledViewPool,lastNum,listType));
                        addLine(cells,entity.getLine());
                    }

                }
                break;
            case 211:
                InfoFlowMasterEntity masterEntity=parseEntity(entity.getData(),InfoFlowMasterEntity.class);
                if(masterEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1003,5);
                    cells.add(new MasterAdapter(context,masterEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity=parseEntity(entity.getData(),InfoFlowTopicRecommendEntity.class);
                if(topicRecommendEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1004,5);
                    cells.add(new TopicRecommendDelegate(context,topicRecommendEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity=parseEntity(entity.getData(),InfoFlowPaiHotEntity.class);
                if(paiHotEntity!=null){
                    // 1011 is the row type PaiHotAdapter reports, so this caps its pooled rows at
                    // 10.
                    recycledViewPool.setMaxRecycledViews(1011,10);
                    cells.add(new InfoFlowPaiHotCell(context,paiHotEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity sectionRecommendEntity=parseEntity(entity.getData(),InfoFlowSectionRecommendEntity.class);
                if(sectionRecommendEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1005,7);
                    cells.add(new SectionRecommendDelegate(context,sectionRecommendEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendRecommendEntity=parseEntity(entity.getData(),InfoFlowFriendRecommendEntity.class);
                if(friendRecommendEntity!=null){
                    // Only the first friend-recommend module gets the EmptyAdapter above it; later
                    // ones add just their own cell and divider.
                    if(!friendHeaderAdded){
                        friendHeaderAdded=true;
                        cells.add(new EmptyAdapter(context));
                    }
                    cells.add(new FriendRecommendAdapter(context,friendRecommendEntity));
                    addLine(cells,entity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity goodsEntity=parseEntity(entity.getData(),InfoFlowGoodsEntity.class);
                if(goodsEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1006,7);
                    cells.add(new GoodsAdapter2(context,goodsEntity,recycledViewPool));
                    addLine(cells,entity.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity=parseEntity(entity.getData(),InfoFlowPictureMixEntity.class);
                if(pictureMixEntity!=null){
                    // With fewer than three items, or none, the module is skipped: break here
                    // leaves the switch, so neither the cell nor its divider is added.
                    if(pictureMixEntity.getItems()==null||pictureMixEntity.getItems().size()<3){
                        break;
                    }
                    cells.add(new InfoFlowPictureMixCell(context,pictureMixEntity));
                    addLine(cells,entity.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity tasksEntity=parseEntity(entity.getData(),InfoFlowTasksEntity.class);
                if(tasksEntity!=null){
                    cells.add(new InfoFlowTasksCell(context,tasksEntity));
                    addLine(cells,entity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity txtEntranceEntity=parseEntity(entity.getData(),InfoFlowTxtEntranceEntity.class);
                if(txtEntranceEntity!=null){
                    // The same three-item minimum applies here; 205 is also the row type
                    // InfoFlowTxtEntranceAdapter reports.
                    if(txtEntranceEntity.getItems()==null||txtEntranceEntity.getItems().size()<3){
                        break;
                    }
                    cells.add(new InfoFlowTxtEntranceAdapter(context,txtEntranceEntity));
                    addLine(cells,entity.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity weatherEntity=parseEntity(entity.getData(),InfoFlowWeatherEntity.class);
                if(weatherEntity!=null){
                    cells.add(new InfoFlowWeatherAdapter(context,weatherEntity));
                    cells.add(new DividerAdapter(context,1));
                    addLine(cells,entity.getLine());
                }
                break;
            default:
                break;
        }
    }

    // appends the divider cell for the module's line style
    private void addLine(List<DelegateAdapter.Adapter> cells, int line){
        // Line values 1 to 3 map to the divider style of the same number; 0 or any other value
        // adds no divider.
        if(line==1){
            cells.add(new DividerAdapter(context,1));
        } else if(line==2){
            cells.add(new DividerAdapter(context,2));
        } else if(line==3){
            cells.add(new DividerAdapter(context,3));
        }
    }

    /**
     * Makes a round trip through a JSON string: the raw data must be a fastjson JSONObject, which
     * is serialized and then parsed into class t.
     */
    private <T> T parseEntity(Object object,Class t){
        try{
            String jsonString = ((JSONObject) object).toJSONString();
            return (T)JSON.parseObject(jsonString, t);
        } catch (ClassCastException e){
            return null;
        }
    }

    /**
     * Holds the views that onBindViewHolder shows or hides by load state.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout footerLayout;
        TextView againText;
        TextView loadMoreText;
        TextView nomoreText;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            nomoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
