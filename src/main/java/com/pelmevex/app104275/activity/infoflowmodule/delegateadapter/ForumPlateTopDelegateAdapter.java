/*
 * Turns server module entities into adapters: type 110 becomes a single info-flow adapter and type
 * 116 a sticky-top adapter, and other types are ignored. Unlike ForumPlateDelegateAdapter, it
 * keeps no stick offset or positions list and passes a fixed offset of 0.
 */
package com.pelmevex.app104275.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowSingleAdapter;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowStickTopAdapter;
import com.pelmevex.app104275.base.module.BaseQfDelegateAdapter;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class ForumPlateTopDelegateAdapter extends BaseQfDelegateAdapter {

    public ForumPlateTopDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
    }

    @Override
    public void createModules(List<QfModuleAdapter> listAdapter, ModuleItemEntity entity) {
        switch (entity.getType()) {
            case 110:
                // A null parse result drops the module instead of adding an adapter with no data.
                InfoFlowListEntity list = (InfoFlowListEntity) BaseQfDelegateAdapter.parseEntity(entity.getData(), InfoFlowListEntity.class);
                if (list != null) {
                    InfoFlowSingleAdapter infoFlowSingleAdapter = new InfoFlowSingleAdapter(context, list);
                    infoFlowSingleAdapter.setLine(entity.getLine());
                    listAdapter.add(infoFlowSingleAdapter);
                }
                break;
            case 116:
                InfoFlowStickTopEntity topDate = (InfoFlowStickTopEntity) BaseQfDelegateAdapter.parseEntity(entity.getData(), InfoFlowStickTopEntity.class);
                if (topDate != null) {
                    // Only a positive getShow value adds the sticky-top adapter; 0 or a negative
                    // value leaves the list unchanged.
                    int position = topDate.getShow();
                    if (position > 0)
                    {
                        // Sets the shared pool's cap for view type 1017 to 10 before the
                        // sticky-top adapter is built with that same pool.
                        getRecycledViewPool().setMaxRecycledViews(1017, 10);
                        // The last argument is the stick offset, fixed at 0 here, whereas
                        // ForumPlateDelegateAdapter passes its configurable value.
                        InfoFlowStickTopAdapter topAdapter = new InfoFlowStickTopAdapter(context, topDate,
                                getRecycledViewPool(), position,0);

                        topAdapter.setLine(entity.getLine());
                        listAdapter.add(topAdapter);
                    }
                }
                break;
        }
    }
}
