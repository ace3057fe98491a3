package com.pelmevex.app104275.util;

import android.support.v4.app.Fragment;

import com.pelmevex.app104275.entity.column.ColumnEditEntity;

/**
 * The home screen's page for one of its columns.
 */
public class PageFragmentFactory {

    public static Fragment create(ColumnEditEntity column) {
        return ColumnFragmentFactory.createFragment(column.getCol_type(), column.getCol_id(), column.getCol_name(), "", 0, true);
    }
}
