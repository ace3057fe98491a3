/*
 * Holds a list of module items together with a page index that starts at 0.
 */
package com.pelmevex.app104275.data.forum;

import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.ArrayList;
import java.util.List;

public class ModuleListHolder {
    /**
     * Created as an empty ArrayList and never reassigned here, so getModuleItems does not return
     * null; it returns this live list, so callers add to or clear it in place rather than
     * replacing it.
     */
    private List<ModuleItemEntity> moduleItems = new ArrayList<>();
    private int pageIndex;

    public List<ModuleItemEntity> getModuleItems() {
        return moduleItems;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
