/*
 * Holds shared parts for the home feed list: a reload callback interface and a holder for the top
 * item.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首页信息流列表共用的部件：底部"点击重新加载"的回调，以及首页顶部条目的 holder。
 */
public class HomeMainAdapter {

    /**
     * 列表底部的"重新加载"被点击
     */
    public interface FooterClickListener {
        void onReloadClick();
    }

    /**
     * 首页顶部条目（item_home_top），只显示布局本身。
     */
    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder's whole item view, the same object as itemView.
         */
        public View rootView;

        public HomeTopItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }
}
