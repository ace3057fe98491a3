package com.pelmevex.app104275.util;

import com.pelmevex.app104275.base.BaseLazyFragment;
import com.pelmevex.app104275.fragment.home.ColumnPageFragment;

/**
 * Builds the page of a home column (its info flow, home/tab-data). Every column type the app keeps
 * (1–9) is an info flow of the server's column id. position (the page's place in a pager) and
 * header (whether the page is inside the home header) do not change the page.
 */
public class ColumnFragmentFactory {

    public static BaseLazyFragment createFragment(int type, int id, String name, String extra, int position, boolean header) {
        return ColumnPageFragment.newInstance(type, id, name, extra);
    }
}
