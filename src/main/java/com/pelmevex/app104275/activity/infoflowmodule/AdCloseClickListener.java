/*
 * Removes the ad on screen from a pager ad module when its close control is tapped. Once the last
 * ad is closed, it removes the whole module instead. It reads the adapter's selectedPosition, so
 * that value must already have been set by the page listener.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.view.View;

public class AdCloseClickListener implements View.OnClickListener {
    public final AdPagerAdapter adPagerAdapter;

    public AdCloseClickListener(AdPagerAdapter adPagerAdapter){
        this.adPagerAdapter = adPagerAdapter;
    }
    @Override
    public void onClick(View v) {
        // With more than one item, e.g. three items and selectedPosition 1, the second item is
        // dropped and the pager is rebuilt over the two that remain.
        if(InfoFlowViewpagerAdPaiAdapter.getItems(adPagerAdapter.paiAdapter).size() > 1){
            InfoFlowViewpagerAdPaiAdapter.getItems(adPagerAdapter.paiAdapter).remove(InfoFlowViewpagerAdPaiAdapter.getSelectedPosition(adPagerAdapter.paiAdapter));
            InfoFlowViewpagerAdPaiAdapter.bindPager(adPagerAdapter.paiAdapter,adPagerAdapter.pager,adPagerAdapter.indicator,adPagerAdapter.position);
        }else {
            // For the last item, auto-scroll stops and the module is unregistered from each list
            // that is set and then from the delegate adapter.
            adPagerAdapter.pager.stop();
            if(InfoFlowViewpagerAdPaiAdapter.getDelegateAdapters(adPagerAdapter.paiAdapter) != null){
                InfoFlowViewpagerAdPaiAdapter.getDelegateAdapters(adPagerAdapter.paiAdapter).remove(adPagerAdapter.paiAdapter);
            }
            if (InfoFlowViewpagerAdPaiAdapter.getModuleAdapters(adPagerAdapter.paiAdapter) != null) {
                InfoFlowViewpagerAdPaiAdapter.getModuleAdapters(adPagerAdapter.paiAdapter).remove(adPagerAdapter.paiAdapter);
            }
            InfoFlowViewpagerAdPaiAdapter.getDelegateAdapter(adPagerAdapter.paiAdapter).removeAdapter(adPagerAdapter.paiAdapter);
        }
    }
}
