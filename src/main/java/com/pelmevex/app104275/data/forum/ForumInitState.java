/*
 * Mutable forum startup data: a count, an icon URL, an initial data entity, a theme type, a title
 * and a position. Every field except position has a getter and setter; position can only be set.
 */
package com.pelmevex.app104275.data.forum;

import com.pelmevex.app104275.entity.forum.ForumInitEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;

public class ForumInitState {
    private int count;
    private String iconUrl;
    /**
     * Stores the ForumInitEntity.DataEntity reference as passed, so the getter returns that same
     * object.
     */
    private ForumInitEntity.DataEntity initData;
    private ThemeTypeEntity themeType;
    private String title;
    private int position;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ForumInitEntity.DataEntity getInitData() {
        return initData;
    }

    public void setInitData(ForumInitEntity.DataEntity initData) {
        this.initData = initData;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
