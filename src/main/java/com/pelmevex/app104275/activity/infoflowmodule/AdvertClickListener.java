/*
 * Handles a tap on a main-carousel ad page. It opens the item's direct target through ScreenUtil
 * with the item's need_login value, then records the click through trackAdClick and reportAdClick,
 * both under the same "4_1" code.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.view.View;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;

import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AdvertisingStatistics;

/**
 * 广告点击跳转点击事件
 */
public class AdvertClickListener implements View.OnClickListener {

    private final InfoFlowViewPagerAdEntity.Item item;
    private final AdPagerAdapter pagerAdapter;

    public AdvertClickListener(AdPagerAdapter pagerAdapter, InfoFlowViewPagerAdEntity.Item item) {
        this.pagerAdapter = pagerAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the main adapter held by the pager adapter, so this listener
        // relies on the main-carousel constructor having been used.
        ScreenUtil.openDirect(InfoFlowViewpagerAdMainAdapter.getContext(pagerAdapter.adapter), item.getDirect(), item.getNeed_login());
        AdvertisingStatistics.trackAdClick(InfoFlowViewpagerAdMainAdapter.getContext(pagerAdapter.adapter), 0, "4_1", String.valueOf(item.getId()));
        AdvertisingStatistics.reportAdClick(item.getId(), "4_1", item.getTitle());
    }
}
