/*
 * Handles a tap on one pager ad. It opens the item's target, passing its need-login flag, then
 * records the click locally and reports it remotely with a source code picked from the current top
 * activity.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.view.View;

import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;

import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ActivityStack;

public class AdItemClickListener implements View.OnClickListener {
    public final AdPagerAdapter adPagerAdapter;
    public final InfoFlowViewPagerAdEntity.Item item;

    public AdItemClickListener(AdPagerAdapter adPagerAdapter,InfoFlowViewPagerAdEntity.Item item){
        this.adPagerAdapter = adPagerAdapter;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        ScreenUtil.openDirect(InfoFlowViewpagerAdPaiAdapter.getContext(adPagerAdapter.paiAdapter), item.getDirect(), item.getNeed_login());
        String from;
        // "8_1" is used only when the top activity is a ForumPlateActivity; any other screen, or
        // no activity at all, gets "5_1".
        if(ActivityStack.getTopActivity() != null && ActivityStack.getTopActivity() instanceof ForumPlateActivity){//版块
            from = "8_1";
        }else {
            from = "5_1";
        }
        // The local record and the remote report share the same source code and item id.
        AdvertisingStatistics.recordAdClick(InfoFlowViewpagerAdPaiAdapter.getContext(adPagerAdapter.paiAdapter), 0,from,String.valueOf(item.getId()));
        AdvertisingStatistics.reportAdClick(item.getId(),from,item.getTitle());

    }
}
