/*
 * Adds an InfoFlowScreenAdapter for each type-503 entity whose data parses, passing it this
 * delegate adapter, the module list being built and the current screenPosition; all other types
 * add nothing. findScreenAdapterPosition later finds that adapter among the registered ones.
 */
package com.pelmevex.app104275.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.activity.infoflowmodule.InfoFlowScreenAdapter;
import com.pelmevex.app104275.base.module.BaseQfDelegateAdapter;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.QfAdEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class InfoFlowDelegateAdapter extends BaseQfDelegateAdapter {
    /**
     * 在列表中的位置,只接受大于0的值
     */
    public int screenPosition;
    /**
     * Holds the constructor's context, and this is the context the screen adapter receives.
     */
    public Context context2;
    public InfoFlowDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
        this.context2=context;
    }

    @Override
    public void createModules(List<QfModuleAdapter> listAdapter, ModuleItemEntity entity) {
        if (entity.getType() == 503) {

            QfAdEntity adEntity = (QfAdEntity) BaseQfDelegateAdapter.parseEntity(entity.getData(), QfAdEntity.class);
            if (adEntity != null) {
                int position = adEntity.getPosition();
                QfModuleAdapter<QfAdEntity, InfoFlowScreenAdapter.ScreenViewHolder> screenAdapter =
                        new InfoFlowScreenAdapter(context2, adEntity,screenPosition,this,listAdapter);
                screenAdapter.setLine(entity.getLine());
                listAdapter.add(screenAdapter);
            }
        }
    }

    public void setScreenPosition(int screenPosition) {
        // Zero or negative values are ignored and the previous value is kept. For example,
        // setScreenPosition(3) then setScreenPosition(-1) leaves 3, and without any valid call the
        // field stays at 0.
        if (screenPosition>0)
        {
            this.screenPosition = screenPosition;
        }
    }

    /**
     * 查找 InfoFlowScreenAdapter 的位置
     */
    public int findScreenAdapterPosition(){
      return  indexOfAdapter(InfoFlowScreenAdapter.class);
    }
}
