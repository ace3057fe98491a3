/*
 * Delegate adapter whose createModules adds nothing, so every entity passed to it leaves the
 * module list unchanged and only the base class's behavior applies.
 */
package com.pelmevex.app104275.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.base.module.BaseQfDelegateAdapter;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class ForumPlateHeadDelegateAdapter extends BaseQfDelegateAdapter {
    public ForumPlateHeadDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
    }

    @Override
    public void createModules(List<QfModuleAdapter> listAdapter, ModuleItemEntity entity) {

    }
}
