/*
 * Mutable wrapper around one ThemeTypeEntity reference that starts null, so callers of
 * getThemeType must handle a missing value.
 */
package com.pelmevex.app104275.data.forum;

import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;

public class ThemeTypeHolder {
    private ThemeTypeEntity themeType;

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }
}
