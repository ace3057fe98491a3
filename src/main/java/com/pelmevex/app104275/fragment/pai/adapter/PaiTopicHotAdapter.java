/*
 * Two-column staggered-grid adapter for a topic's hot posts plus one trailing footer row. The item
 * count is dataList.size() + 1, and the last position is always the footer. Post cells open
 * PaiDetailActivity with the post id, and avatars go through UserAvatarClickListener. The footer
 * is drawn by FooterViewHolder from footerState and the host's handler. The host keeps dataList
 * and either passes that same list back to setData after appending, or passes a new list whose
 * contents replace it.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.entity.pai.Pai_Tag_HotFragmentEntity;
import com.pelmevex.app104275.fragment.pai.listener.UserAvatarClickListener;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 话题页"热门"：两列瀑布流，每格是一条动态的封面、内容、作者和赞数；最后一行是加载状态。
 * 加载状态：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 点击重试（通知宿主重新加载）。
 */
public class PaiTopicHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<Pai_Tag_HotFragmentEntity.DataEntity> dataList;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * The footer shows the loading state until the host calls setFooterState.
     */
    private int footerState = FooterViewHolder.STATE_LOADING;

    public PaiTopicHotAdapter(Context context, List<Pai_Tag_HotFragmentEntity.DataEntity> dataList, Handler handler) {
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 4 posts give a count of 5, so position 4 is the footer; with no posts,
        // position 0 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        return new HotViewHolder(inflater.inflate(R.layout.item_pai_topic_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotViewHolder) {
            HotViewHolder hotHolder = (HotViewHolder) holder;
            final Pai_Tag_HotFragmentEntity.DataEntity item = dataList.get(position);
            // Each column is half the screen wide, and the cover is requested as a square of that
            // size.
            int width = ScreenUtil.getScreenWidth(context) / 2;
            ImageLoader.load(hotHolder.cover, "" + item.getImage(), width, width);
            ImageLoader.load(hotHolder.avatar, "" + item.getAvatar(), 80, 80);
            hotHolder.content.setText(item.getContent());
            hotHolder.name.setText(item.getNickname());
            hotHolder.likeNum.setText("" + item.getLike_num());
            // A new listener is attached on every bind, because recycled holders show different
            // users.
            hotHolder.avatar.setOnClickListener(new UserAvatarClickListener(context, item.getUser_id()));
            hotHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // The post id goes to PaiDetailActivity as a String extra named "id".
                    intent.putExtra("id", "" + item.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            ((FooterViewHolder) holder).bind(footerState, handler, 1);
        }
    }

    /**
     * 加载状态那一行占满两列。
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Full span is only set when the layout manager is a StaggeredGridLayoutManager; with
        // other layout managers the footer is left unchanged.
        if (holder instanceof FooterViewHolder
                && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * 换成这些动态（第一页替换，之后的页由宿主追加后整体传进来）
     */
    public void setData(List<Pai_Tag_HotFragmentEntity.DataEntity> list) {
        // When the host passes dataList itself, clearing it first would empty the source before
        // addAll, so in that case only the redraw happens.
        if (list != dataList) {
            dataList.clear();
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row is redrawn, at index getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Holds one post cell; likeNum is bound to the tv_zan_num view.
     */
    static class HotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        SimpleDraweeView avatar;
        TextView content;
        TextView name;
        TextView likeNum;

        HotViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            likeNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
        }
    }
}
