/*
 * Removes the ad page on screen, or the whole carousel row when only one page is left.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.view.View;

/**
 * 广告删除点击事件
 */
public class AdvertRemoveListener implements View.OnClickListener {
    private final AdPagerAdapter pagerAdapter;

    public AdvertRemoveListener(AdPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {

        // With more than one item, the current page is taken out of the shared list and the pager
        // is rebuilt with the same views and row. For example, 3 items at currentPosition 1 leave
        // 2 items and a fresh pager adapter.
        if (InfoFlowViewpagerAdMainAdapter.getItems(pagerAdapter.adapter).size() > 1) {
            InfoFlowViewpagerAdMainAdapter.getItems(pagerAdapter.adapter).remove(InfoFlowViewpagerAdMainAdapter.getCurrentPosition(pagerAdapter.adapter));
            InfoFlowViewpagerAdMainAdapter.setupPagerOf(pagerAdapter.adapter, pagerAdapter.pager, pagerAdapter.indicator, pagerAdapter.titleView, pagerAdapter.position);
        } else {
            // With one item or none, autoplay stops first. The main adapter is then removed from
            // each of the two lists that is non-null, and from the delegate adapter.
            pagerAdapter.pager.stopAutoPlay();
            if (InfoFlowViewpagerAdMainAdapter.getAdapters(pagerAdapter.adapter) != null) {
                InfoFlowViewpagerAdMainAdapter.getAdapters(pagerAdapter.adapter).remove(pagerAdapter.adapter);
            }
            if (InfoFlowViewpagerAdMainAdapter.getModuleAdapters(pagerAdapter.adapter) != null) {
                InfoFlowViewpagerAdMainAdapter.getModuleAdapters(pagerAdapter.adapter).remove(pagerAdapter.adapter);
            }
            InfoFlowViewpagerAdMainAdapter.getDelegateAdapter(pagerAdapter.adapter).removeAdapter(pagerAdapter.adapter);

        }



    }
}
