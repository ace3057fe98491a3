/*
 * Feeds the topic "newest" list by turning each InfoFlowPaiEntity into a PaiDynamicItem in the
 * parent adapter's data. A footer view is built once in the constructor and switched among four
 * states. The host calls showPage with each loaded page, which replaces or appends entries and
 * sets the footer to load-more or no-more. Tapping retry posts message 1 to the host's Handler.
 * The entities list is the caller's own list, kept and changed in place.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.fragment.pai.adapter.PaiDynamicAdapter;
import com.pelmevex.app104275.fragment.pai.adapter.PaiDynamicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页"最新"：和本地圈动态列表一样的动态条目（点赞、评论、分享），最后一行是加载状态。
 * 加载状态：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 点击重试（通知宿主重新加载）。
 */
public class PaiTopicNewAdapter extends PaiDynamicAdapter {
    /**
     * The caller's list, not a copy; setEntities and appendEntities write into it.
     */
    private List<InfoFlowPaiEntity> entities;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerLoadMore;
    private TextView footerNoMore;
    private TextView footerAgain;

    public PaiTopicNewAdapter(Context context, List<InfoFlowPaiEntity> entities, final Handler handler,
                              FragmentManager fragmentManager) {
        // Starts the parent with an empty item list, which addEntities fills from entities below.
        super(new ArrayList<PaiDynamicItem>(), fragmentManager);
        this.entities = entities;

        // Inflated without a parent, so width and height are set explicitly on the next line.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null, false);
        footerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pro_footer);
        footerLoadMore = (TextView) footerView.findViewById(R.id.tv_footer_loadmore);
        footerNoMore = (TextView) footerView.findViewById(R.id.tv_footer_nomore);
        footerAgain = (TextView) footerView.findViewById(R.id.tv_footer_again);
        footerAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
        setFooterView(footerView);
        setFooterState(FooterViewHolder.STATE_LOADING);

        addEntities(entities);
    }

    /**
     * 第一页：替换全部动态。
     */
    public void setEntities(List<InfoFlowPaiEntity> list) {
        // Skipped when passed its own list, because clearing first would empty the source before
        // the copy.
        if (list != entities) {
            entities.clear();
            entities.addAll(list);
        }
        // Rebuilds the items from scratch, so no entry from an earlier first page remains.
        getData().clear();
        addEntities(entities);
    }

    /**
     * 下一页：追加动态，已有的（同一 id）不重复添加。
     */
    public void appendEntities(List<InfoFlowPaiEntity> list) {
        entities.addAll(list);
        addEntities(list);
    }

    /**
     * 一页动态：第一页替换全部，之后的页追加（没有数据当作空页）；底部显示"上拉加载更多"或"没有更多"。
     * 返回这一页有没有动态。
     */
    public boolean showPage(List<InfoFlowPaiEntity> list, boolean firstPage) {
        // A null page counts as empty, so a later page ends in no-more and a first page empties
        // the list.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (firstPage) {
            setEntities(list);
        } else {
            appendEntities(list);
        }
        // A page with any entry shows load-more, and an empty one shows no-more, for example a
        // second page with 0 entries.
        setFooterState(list.size() > 0 ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE);
        return list.size() > 0;
    }

    private void addEntities(List<InfoFlowPaiEntity> list) {
        List<PaiDynamicItem> items = getData();
        for (InfoFlowPaiEntity entity : list) {
            PaiDynamicItem item = new PaiDynamicItem();
            item.setEntity(entity);
            // contains uses PaiDynamicItem's equals, so an item equal to one already listed is
            // skipped.
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        // One footer view shows for each of the four known states. These calls change the views
        // directly, without any notify.
        footerProgress.setVisibility(state == FooterViewHolder.STATE_LOADING ? View.VISIBLE : View.GONE);
        footerLoadMore.setVisibility(state == FooterViewHolder.STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
        footerNoMore.setVisibility(state == FooterViewHolder.STATE_NO_MORE ? View.VISIBLE : View.GONE);
        footerAgain.setVisibility(state == FooterViewHolder.STATE_AGAIN ? View.VISIBLE : View.GONE);
    }

    /**
     * 页面销毁时放开列表和图片控件的引用。
     */
    public void release() {
        // Empties the parent's cached views and items, as well as the caller's entities list.
        getGridViews().clear();
        getDraweeViews().clear();
        getData().clear();
        entities.clear();
    }
}
