/*
 * Shows a feed of InfoFlowEntity items followed by one footer row, choosing each item's layout
 * from its show_mode. Item rows are bound through InfoFlowViewHolder, which is told whether the
 * item was already opened and whether to keep its bottom padding. A tap passes a one-second repeat
 * guard and then calls ScreenUtil.jump. Only when the jump succeeds does the adapter report an ad
 * click, record the uqid as clicked and rebind the row. The footer shows one of four states chosen
 * through setFooterState, and its retry text calls the FooterRetryListener, while owners fill the
 * feed with setEntities and extend it with appendEntities.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.home.InfoFlowEntity;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.infoflow.InfoFlowViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流适配器
 */
public class InfoFlowAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned by the adapter: setEntities and appendEntities copy items into it, and getEntities
     * hands out this same list.
     */
    private List<InfoFlowEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    private FooterRetryListener loadMoreListener;
    //上拉状态
    private int footerState = 1;
    //已点击的质询文章UqId
    private List<Integer> clickedUqids = new ArrayList<>();

    public InfoFlowAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra row holds the footer, so an empty feed still shows it. Example: 10 entities
        // give 11 rows, with the footer at position 10 (view type 1000) and positions 0 to 9
        // returning their show_mode.
        return entities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if ((position + 1) == getItemCount()) {
            return 1000;
        }
        return entities.get(position).getShow_mode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each show_mode gets its own layout. Any view type not listed here falls through to the
        // default layout at the end.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_simple, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_multi, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 10) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_banner, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 8) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_head, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 9) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_foot, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 998) {
            View view = inflater.inflate(R.layout.item_home_top, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            return new HomeMainAdapter.HomeTopItemViewHolder(view);
        } else if (viewType == 1000) {
            View itemView = inflater.inflate(R.layout.item_footer, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            return new FooterViewHolder(itemView);
        }
        View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        return new InfoFlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each state leaves exactly one child visible: 1 the spinner, 2 the no-more text, 3
            // the retry text, 4 the load-more text. Any other value leaves the previous
            // visibilities unchanged.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 4:
                    footerHolder.loadMoreView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // The retry listener is attached in every state, but the retry view can only be tapped
            // while it is visible, which is in state 3.
            footerHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onRetry();
                    }
                }
            });
        } else {
            final int type = getItemViewType(position);
            // Here position is a valid entity index, because the footer row was handled above.
            InfoFlowEntity entity = entities.get(position);

            //是否setClicked
            boolean isClicked = clickedUqids.contains(entity.getUqid());

            //移除最后一条item的paddingBottom样式 为专题留的位置
            boolean isShowSubjectPaddingBottom;
            // Example with show_modes [0, 8, 4]: position 0 gets false because the next item is
            // mode 8, position 1 gets true, and the last entity always gets true.
            if (position < entities.size() - 1) {
                int nextShowMode = entities.get(position + 1).getShow_mode();
                isShowSubjectPaddingBottom = nextShowMode == 8 ? false : true;
            } else {
                isShowSubjectPaddingBottom = true;
            }

            //绑定
            InfoFlowViewHolder infoHolder = (InfoFlowViewHolder) holder;
            // A new listener is made on every bind so that it holds this row's entity and
            // position.
            infoHolder.getConvertView().setOnClickListener(new InfoFlowItemClickListener(entity, position));
            infoHolder.bindData(context, type, isClicked, entity, position,isShowSubjectPaddingBottom);
        }

    }

    /**
     * Null is ignored and the current feed is kept. Otherwise the feed is replaced by a copy of
     * the given items and every row is rebound.
     */
    public void setEntities(List<InfoFlowEntity> entities) {
        if (entities != null) {
            this.entities.clear();
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds every row, the footer included, rather than notifying only the inserted range.
     */
    public void appendEntities(List<InfoFlowEntity> entities) {
        if (entities != null) {
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置脚步状态
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // The footer is always the last row, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public List<InfoFlowEntity> getEntities() {
        return entities;
    }

    /**
     * 接口回调
     */
    public interface FooterRetryListener {
        void onRetry();
    }

    /**
     * 设置调用监听器
     */
    public void setLoadMoreListener(FooterRetryListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 上拉加载更多
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView loadMoreView;
        TextView noMoreView;
        //加载重试
        TextView againView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * 信息流的item点击监听事件
     */
    public class InfoFlowItemClickListener implements View.OnClickListener {

        private int position = -1;
        private InfoFlowEntity entity;

        public InfoFlowItemClickListener(InfoFlowEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            // Uses the adapter's single one-second guard, so after taps on two different items
            // within a second only the first opens.
            if (isRapidClick()) {
                return;
            }

            //跳转
            int to_type = entity.getTo_type();
            // to_url is joined to an empty string, so a null URL reaches jump as the text "null".
            // If jump returns false, nothing is reported or marked as clicked.
            boolean isJumped = ScreenUtil.jump(context, to_type, entity.getTo_id(), entity.getTitle(), "" + entity.getTo_url(), position, entity.getIs_skip(), entity.getDirect_url());

            if (isJumped) {
                //点击上报
                if (entity.getAdvert_id() != 0) {
                    // Only items with a nonzero advert_id are reported, keyed by their uqid.
                    AdvertisingStatistics.reportStatistics(entity.getUqid(), 2, 4);
                }

                //质询 --> 已点击
                int uqid = entities.get(position).getUqid();
                // This is a list, so clicking the same item again adds a duplicate, and contains
                // still returns true. The rebind that follows passes isClicked as true to
                // bindData.
                clickedUqids.add(uqid);

                notifyItemChanged(position);

            }
        }
    }

    long lastClickTime = 0;

    /**
     * The first call returns false because lastClickTime starts at 0. Any call within 1000 ms of
     * the previous one returns true, and each call, accepted or not, stores its own time.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (interval <= 1000) {
            return true;
        }
        return false;
    }
}
