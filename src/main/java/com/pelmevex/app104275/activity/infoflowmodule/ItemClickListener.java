/*
 * Handles a click on one hot video item. The last item in the list opens the module-level
 * destination from InfoFlowHotVideoEntity.direct, and any other item opens its own bean.direct.
 * Either way, a module click is then recorded with the item's sid.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.view.View;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowHotVideoEntity;

import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.wedgit.listener.BaseClickListener;

public class ItemClickListener extends BaseClickListener {
    private final ItemsAdapter owner;
    private final InfoFlowHotVideoEntity.ItemsBean bean;

    public ItemClickListener(ItemsAdapter itemsAdapter, InfoFlowHotVideoEntity.ItemsBean bean) {
        super();
        this.owner = itemsAdapter;
        this.bean = bean;
    }

    @Override
    public void onViewClick(View v) {
        // indexOf matches with equals and returns the first match, so with 4 items the bean found
        // at index 3 counts as the last one.
        if (ItemsAdapter.getItemList(owner).indexOf(bean) == ItemsAdapter.getBeans(owner).size() - 1) {
            ScreenUtil.openDirect(ItemsAdapter.getContext(owner), getEntity(owner.adapter).direct, 0);
        } else {
            //跳转
            ScreenUtil.openDirect(ItemsAdapter.getHostContext(owner), bean.direct, 0);
        }
        // 统计
        AdvertisingStatistics.recordModuleClick(219, 0, owner.position, bean.sid);
    }

    static InfoFlowHotVideoEntity getEntity(InfoFlowHotVideoAdapter infoFlowHotVideoAdapter) {
        return infoFlowHotVideoAdapter.entity;
    }
}
