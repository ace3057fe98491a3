/*
 * Builds module adapters for a forum plate list from server entities. Type 110 becomes a single
 * info-flow adapter and type 116 a sticky-top adapter; other types add nothing. The stick offset
 * set beforehand goes to each sticky-top adapter as it is created. clearModules also empties the
 * positions list before the base class clears its modules.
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

import java.util.ArrayList;
import java.util.List;

public class ForumPlateDelegateAdapter extends BaseQfDelegateAdapter {

    public List<Integer> positions = new ArrayList<>();
    /**
     * Read only when a type-116 module is created, so call setStickOffset before modules are
     * built; later changes do not reach adapters that already exist.
     */
    public int stickOffset;

    public ForumPlateDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
    }

    @Override
    public void createModules(List<QfModuleAdapter> listAdapter, ModuleItemEntity entity) {
        switch (entity.getType()) {
            case 110:
                // A null parse result skips the module instead of adding an adapter with no data.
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
                    // getShow must be above zero for the sticky-top adapter to be added. For
                    // example, a value of 0 adds nothing, while 3 is passed on as the adapter's
                    // position.
                    int position = topDate.getShow();
                    if (position > 0) {
                        // Sets the shared pool's cap for view type 1017 to 10 before the
                        // sticky-top adapter that uses this same pool is built.
                        getRecycledViewPool().setMaxRecycledViews(1017, 10);
                        InfoFlowStickTopAdapter topAdapter = new InfoFlowStickTopAdapter(context, topDate,
                                getRecycledViewPool(), position, stickOffset);
                        topAdapter.setLine(entity.getLine());
                        listAdapter.add(topAdapter);
                    }
                }
                break;
        }
    }

    @Override
    public void clearModules() {
        positions.clear();
        super.clearModules();
    }

    public void setStickOffset(int stickOffset) {
        this.stickOffset = stickOffset;
    }
}
