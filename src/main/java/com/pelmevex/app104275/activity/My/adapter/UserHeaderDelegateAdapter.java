/*
 * Builds the header section of a user or company page as a list of module adapters inside a
 * vlayout-based delegate adapter. appendData replaces all modules with the response's top entries
 * followed by its head entries, and createModules turns each entry into a concrete module by its
 * numeric type. The update methods then patch the person header module in place, which they expect
 * to be the first module, and redraw only that module.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.base.module.BaseQfDelegateAdapter;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app104275.entity.my.CompanyActivityEntity;
import com.pelmevex.app104275.entity.my.CompanyGiftItemEntity;
import com.pelmevex.app104275.entity.my.CompanyGroupChatItemEntity;
import com.pelmevex.app104275.entity.my.CompanyHeadItemEntity;
import com.pelmevex.app104275.entity.my.PersonHeadItemEntity;
import com.pelmevex.app104275.entity.UserDataEntity;

import com.pelmevex.app104275.util.UserSession;

import java.util.List;

public class UserHeaderDelegateAdapter extends BaseQfDelegateAdapter {
    /**
     * Extra data from the last response given to appendData; createModules hands it to each person
     * header module it builds.
     */
    public CompanyActivityEntity.ExtItemEntity ext;

    public UserHeaderDelegateAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
    }

    /**
     * 清空模块列表，并用 top 和 head 数据重建
     */
    public void appendData(CompanyActivityEntity.DataEntity news) {
        getModules().clear();
        // Assigned before any item is added, since createModules reads ext when it builds a person
        // header.
        ext = news.getExt();

        // Top entries are added before head entries, so they come first; a null list for either is
        // skipped, but news itself must not be null.
        List<ModuleItemEntity> tops = news.getTop();
        if(tops != null){
            for (int i = 0; i < tops.size(); i++) {
                ModuleItemEntity item = tops.get(i);
                addModuleItem(item);
            }
        }
        List<ModuleItemEntity> items = news.getHead();

        if(items != null){
            for (int i = 0; i < items.size(); i++) {
                ModuleItemEntity item = items.get(i);
                addModuleItem(item);
            }
        }

        // Adapters are rebuilt from the fresh module list first, and only then is a full redraw
        // requested.
        refreshAdapters(getModules());

        notifyDataSetChanged();
    }

    /**
     * Does nothing when the first module is of another type, and needs at least one module, so it
     * belongs after appendData.
     */
    public void updateRemark(String remark) {
        if(getModules().get(0) instanceof PersonHeaderModuleAdapter){
            PersonHeaderModuleAdapter moduleAdapter= (PersonHeaderModuleAdapter) getModules().get(0);
            moduleAdapter.getItemEntity().setRemark_name(remark);
            moduleAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The value is written as the username of the header's user, under the same first-module check
     * as updateRemark.
     */
    public void updateUsername(String remark) {
        if(getModules().get(0) instanceof PersonHeaderModuleAdapter){
            PersonHeaderModuleAdapter moduleAdapter= (PersonHeaderModuleAdapter) getModules().get(0);

            moduleAdapter.getItemEntity().getUser().setUsername(remark);
            moduleAdapter.notifyDataSetChanged();
        }
    }

    public void updateCover(int remark) {
        if(getModules().get(0) instanceof PersonHeaderModuleAdapter){
            PersonHeaderModuleAdapter moduleAdapter= (PersonHeaderModuleAdapter) getModules().get(0);
            moduleAdapter.getItemEntity().setCover(remark);
            moduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the sign of the session's current user into the header's signature, so a current user
     * must exist when this runs.
     */
    public void updateSignature() {
        if(getModules().get(0) instanceof PersonHeaderModuleAdapter){
            UserDataEntity userEntity = UserSession.getInstance().getCurrentUser();

            PersonHeaderModuleAdapter moduleAdapter= (PersonHeaderModuleAdapter) getModules().get(0);
            moduleAdapter.getItemEntity().getUser().setSignature(userEntity.getSign());

            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createModules(List<QfModuleAdapter> bigModules, ModuleItemEntity item) {
        // Types 134 to 137 map to person header, company header, gift and group chat modules; any
        // other type, or data that parseEntity returns as null, adds no module, and each created
        // module keeps the item's line setting.
        switch (item.getType()) {
            case 134:
                PersonHeadItemEntity personHead = parseEntity(item.getData(), PersonHeadItemEntity.class);
                if (personHead != null) {
                    QfModuleAdapter itemAdapter = new PersonHeaderModuleAdapter(context, personHead, ext);
                    itemAdapter.setLine(item.getLine());
                    bigModules.add(itemAdapter);
                }
                break;
            case 135:
                CompanyHeadItemEntity head = parseEntity(item.getData(), CompanyHeadItemEntity.class);
                if (head != null) {
                    // Caps the shared pool at 10 held views for view type 1020 before the company
                    // header module, which gets the same pool, is created; the gift and chat cases
                    // do the same for 1021 and 1022.
                    getRecycledViewPool().setMaxRecycledViews(1020, 10);
                    QfModuleAdapter itemAdapter = new CompanyHeaderModuleAdapter(context, head, getRecycledViewPool());
                    itemAdapter.setLine(item.getLine());
                    bigModules.add(itemAdapter);
                }
                break;
            case 136:
                CompanyGiftItemEntity gift = parseEntity(item.getData(), CompanyGiftItemEntity.class);
                if (gift != null) {
                    getRecycledViewPool().setMaxRecycledViews(1021, 10);
                    QfModuleAdapter itemAdapter = new CompanyGiftModuleAdapter(context, gift, getRecycledViewPool());
                    itemAdapter.setLine(item.getLine());
                    bigModules.add(itemAdapter);
                }

                break;
            case 137:
                CompanyGroupChatItemEntity chat = parseEntity(item.getData(), CompanyGroupChatItemEntity.class);
                if (chat != null) {
                    getRecycledViewPool().setMaxRecycledViews(1022, 10);
                    QfModuleAdapter itemAdapter = new CompanyChatModuleAdapter(context, chat, getRecycledViewPool());
                    itemAdapter.setLine(item.getLine());
                    bigModules.add(itemAdapter);
                }
                break;

            default:
                break;
        }
    }
}
