package com.pelmevex.app104275.activity.infoflowmodule;

import android.view.View;

/**
 * Close button for a carousel ad.
 */
public class AdCloseClickListener implements View.OnClickListener {
    public final AdPagerAdapter adPagerAdapter;

    public AdCloseClickListener(AdPagerAdapter adPagerAdapter){
        this.adPagerAdapter = adPagerAdapter;
    }
    @Override
    public void onClick(View v) {
        // With several ads, only the current page's ad is removed, and the carousel is rebuilt
        // from the shortened list at the same row position.
        if(InfoFlowViewpagerAdPaiAdapter.getItems(adPagerAdapter.adapter).size() > 1){
            InfoFlowViewpagerAdPaiAdapter.getItems(adPagerAdapter.adapter).remove(InfoFlowViewpagerAdPaiAdapter.getSelectedPosition(adPagerAdapter.adapter));
            InfoFlowViewpagerAdPaiAdapter.bindPager(adPagerAdapter.adapter,adPagerAdapter.pager,adPagerAdapter.indicator,adPagerAdapter.position);
        }else {
            // Closing the last ad removes the whole module instead. Auto-scroll stops first, then
            // the adapter leaves both lists, which may be null. This branch relies on
            // delegateAdapter, which only the longer constructor sets.
            adPagerAdapter.pager.stop();
            if(InfoFlowViewpagerAdPaiAdapter.getDelegateAdapters(adPagerAdapter.adapter) != null){
                InfoFlowViewpagerAdPaiAdapter.getDelegateAdapters(adPagerAdapter.adapter).remove(adPagerAdapter.adapter);
            }
            if (InfoFlowViewpagerAdPaiAdapter.getModuleAdapters(adPagerAdapter.adapter) != null) {
                InfoFlowViewpagerAdPaiAdapter.getModuleAdapters(adPagerAdapter.adapter).remove(adPagerAdapter.adapter);
            }
            InfoFlowViewpagerAdPaiAdapter.getDelegateAdapter(adPagerAdapter.adapter).a(adPagerAdapter.adapter);
        }
    }
}
