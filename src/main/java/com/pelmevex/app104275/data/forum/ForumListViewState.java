/*
 * Mutable collection of forum list UI state: an AdapterView, a PasteEditText, emoji items, a
 * column count, a position and selection flag, two SortTypeEntity.DataBean values, a QiNiu key
 * entity, option ids, names, a kind id and a token. Each of the fifteen fields has a plain getter
 * and setter that store and return the same reference. Views and lists held here are therefore
 * shared with whoever set them, not copied. The nested AdapterViewEntity and AdapterEntity types
 * are independent of the outer fields.
 */
package com.pelmevex.app104275.data.forum;

import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.entity.forum.SortTypeEntity;
import com.pelmevex.app104275.wedgit.PasteEditText;
import java.util.List;

public class ForumListViewState {
    private android.widget.AdapterView<?> adapterView;
    private String caption;
    /**
     * Stored without a range check, so 0 or a negative count is kept as given.
     */
    private int columns;
    private List<EmojiItem> items;
    private int position;
    private ForumQiNiuKeyEntity qiniuKey;
    private boolean selected;
    /**
     * sortType and dataBean share the SortTypeEntity.DataBean type but are independent fields;
     * setting one leaves the other unchanged.
     */
    private SortTypeEntity.DataBean sortType;
    private PasteEditText view;
    private SortTypeEntity.DataBean dataBean;
    private int kindId;
    private List<String> names;
    /**
     * optionId holds one id and optionIds holds a list, and the class keeps no link between them.
     * Updating one does not update the other.
     */
    private String optionId;
    private List<String> optionIds;
    private String token;

    public android.widget.AdapterView<?> getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(android.widget.AdapterView<?> adapterView) {
        this.adapterView = adapterView;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public List<EmojiItem> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ForumQiNiuKeyEntity getQiniuKey() {
        return qiniuKey;
    }

    public void setQiniuKey(ForumQiNiuKeyEntity qiniuKey) {
        this.qiniuKey = qiniuKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SortTypeEntity.DataBean getSortType() {
        return sortType;
    }

    public void setSortType(SortTypeEntity.DataBean sortType) {
        this.sortType = sortType;
    }

    public PasteEditText getView() {
        return view;
    }

    public void setView(PasteEditText view) {
        this.view = view;
    }

    public SortTypeEntity.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(SortTypeEntity.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * This setter sits apart from its getter but pairs with getItems and stores the list by
     * reference.
     */
    public void setItems(List<EmojiItem> items) {
        this.items = items;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public List<String> getOptionIds() {
        return optionIds;
    }

    public void setOptionIds(List<String> optionIds) {
        this.optionIds = optionIds;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * Static nested holder for an AdapterEntity. Its adapter reference can be read but has no
     * setter here.
     */
    public static class AdapterViewEntity {
        private ForumListViewState.AdapterViewEntity.AdapterEntity adapter;

        public ForumListViewState.AdapterViewEntity.AdapterEntity getAdapter() {
            return adapter;
        }

        /**
         * Empty nested type whose instances carry no data.
         */
        public static class AdapterEntity {
        }
    }
}
