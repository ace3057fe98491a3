/*
 * Forum list filter and sort state: filter type and value, a name, selected index, sort key,
 * status and total, plus two sort lists, selected sort data and a theme type. Access is split by
 * field. The scalar filter fields have getters, and only name also has a setter. Label, page
 * count, selected sort data, both sort lists and the theme type have setters only.
 */
package com.pelmevex.app104275.data.forum;

import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.entity.forum.SortData;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import java.util.List;

public class ForumFilterState {
    private int filterType;
    private String filterValue;
    private String name;
    private int selectedIndex;
    private String sortKey;
    private int status;
    private int total;
    private String label;
    /**
     * Held as a String rather than an int, so any arithmetic on it needs a parse first.
     */
    private String pageCount;
    private SortData.DataEntity selectData;
    /**
     * sortData and sortList share an element type but are separate references, each set through
     * its own setter. Setting one leaves the other unchanged.
     */
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortData;
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;
    private ThemeTypeEntity themeType;

    public int getFilterType() {
        return filterType;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setSelectData(SortData.DataEntity selectData) {
        this.selectData = selectData;
    }

    public void setSortData(List<ForumListActivityEntity.DataEntity.SortEntity> sortData) {
        this.sortData = sortData;
    }

    public void setSortList(List<ForumListActivityEntity.DataEntity.SortEntity> sortList) {
        this.sortList = sortList;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }
}
