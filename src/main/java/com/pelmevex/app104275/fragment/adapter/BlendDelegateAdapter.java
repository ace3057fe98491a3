/*
 * Builds the module adapters of a mixed feed from server items and updates like state in place.
 * createModules maps four numeric type codes to module adapters and parses each item's data into
 * its entity. It skips items whose parse returns null or whose code is unknown. updateLikeState
 * walks the existing modules to change one post's like flag and count, then redraws only that
 * module.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.base.module.BaseQfDelegateAdapter;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.classify.adapter.HomeOneImageAdapter;
import com.pelmevex.app104275.classify.entity.ClassifyItemEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app104275.entity.my.DongtaiItemEntity;
import com.pelmevex.app104275.entity.my.NoDataEntity;
import com.pelmevex.app104275.entity.my.RenZhengItemEntity;

import com.pelmevex.app104275.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BlendDelegateAdapter extends BaseQfDelegateAdapter {

    /**
     * Passed to each DongTaiItemAdapter when it is created, so setPosition affects only modules
     * built after the call.
     */
    public int position;

    public BlendDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
    }

    @Override
    public void createModules(List<QfModuleAdapter> list, ModuleItemEntity itemEntity) {
        switch (itemEntity.getType()) {
            case 138:
                DongtaiItemEntity dongtaiItemEntity = (DongtaiItemEntity) parseEntity(itemEntity.getData(), DongtaiItemEntity.class);
                if (dongtaiItemEntity != null) {
                    QfModuleAdapter dongtaiAdapter = new DongTaiItemAdapter(context, dongtaiItemEntity, position);
                    // The item's line value is copied onto the module for codes 138, 139 and 316;
                    // the code 140 module is added without it.
                    dongtaiAdapter.setLine(itemEntity.getLine());
                    list.add(dongtaiAdapter);
                }
                break;
            case 139:
                RenZhengItemEntity renZhengItemEntity = (RenZhengItemEntity) parseEntity(itemEntity.getData(), RenZhengItemEntity.class);
                if (renZhengItemEntity != null) {
                    QfModuleAdapter zhenZhengAdapter = new CompanyRenZhengAdapter(context, renZhengItemEntity);
                    zhenZhengAdapter.setLine(itemEntity.getLine());
                    list.add(zhenZhengAdapter);
                }
                break;
            case 140:
                NoDataEntity noDataEntity = (NoDataEntity) parseEntity(itemEntity.getData(), NoDataEntity.class);
                if (noDataEntity != null) {
                    list.add(new NoDataAdapter(context, noDataEntity));
                }
                break;
            case 316:
                ClassifyItemEntity entity = (ClassifyItemEntity) parseEntity(itemEntity.getData(),
                        ClassifyItemEntity.class);
                if (entity != null) {
                    QfModuleAdapter packageWorksAdapter = new HomeOneImageAdapter(context, entity, -1, 0);
                    packageWorksAdapter.setLine(itemEntity.getLine());
                    list.add(packageWorksAdapter);
                }
                break;
            default:
                break;
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only the first DongTaiItemAdapter whose post tid matches is changed, and the method returns
     * right after it. Nothing happens when no module matches.
     */
    public void updateLikeState(int tid, boolean isLike) {
        List<DongTaiItemAdapter> dongTaiItemAdapters = new ArrayList<>();
        // getModules can hold several module types, so matching adapters are first gathered into a
        // separate list.
        for (DelegateAdapter.Adapter adapter : getModules()) {
            if (adapter instanceof DongTaiItemAdapter) {
                dongTaiItemAdapters.add((DongTaiItemAdapter) adapter);
            }
        }
        if (dongTaiItemAdapters.size() > 0) {
            for (DongTaiItemAdapter dongTaiItemAdapter : dongTaiItemAdapters) {
                DongtaiItemEntity itemEntity = dongTaiItemAdapter.getEntity();
                if (itemEntity.getInfo().getTid() == tid) {
                    itemEntity.getInfo().setIs_like(isLike ? 1 : 0);
                    // An empty count is taken as 0; a non-numeric count makes Integer.valueOf
                    // throw NumberFormatException.
                    int newLikeNum = StringUtils.isEmpty(itemEntity.getInfo().getLike_num()) ? 0 : Integer.valueOf(itemEntity.getInfo().getLike_num());
                    if (isLike) {
                        newLikeNum++;
                        itemEntity.getInfo().setLike_num(String.valueOf(newLikeNum));
                    } else {
                        newLikeNum--;
                        // Unliking clamps at zero: a count of "0" becomes -1 and is stored as "0".
                        // For a like, "5" becomes "6".
                        itemEntity.getInfo().setLike_num(newLikeNum < 0 ? "0" : String.valueOf(newLikeNum));
                    }
                    // Only the matching module is notified of the change.
                    dongTaiItemAdapter.notifyDataSetChanged();
                    return;
                }
            }

        }
    }
}
