/*
 * Turns a tab type number into a new fragment for that tab, choosing by type alone. Each call
 * builds a fresh instance, so asking twice for the same tab yields two separate fragments, and an
 * unlisted type returns null, which a caller checks before adding a page.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;

import com.pelmevex.app104275.base.RetainLazyFragment;
import com.pelmevex.app104275.fragment.ChatFragment;
import com.pelmevex.app104275.fragment.ForumFragment;
import com.pelmevex.app104275.fragment.HomeFragment;
import com.pelmevex.app104275.fragment.PaiFragment;
import com.pelmevex.app104275.fragment.discover.DiscoveryFragment;

/**
 * Builds the main screen's tab pages from the values of R.array.tab_arrays:
 * 1 home, 2 forum, 3 pai (photo feed), 4 chat, 5 discover; any other value has no page.
 */
public class TabFragmentFactory {

    /**
     * These values have to match the numbers in the tab array, since create switches on them
     * directly.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_FORUM = 2;
    public static final int TAB_PAI = 3;
    public static final int TAB_CHAT = 4;
    public static final int TAB_DISCOVERY = 5;

    public static RetainLazyFragment create(Context context, int type, int index) {
        switch (type) {
            case TAB_HOME:
                return new HomeFragment();
            case TAB_FORUM:
                return new ForumFragment();
            case TAB_PAI:
                return new PaiFragment();
            case TAB_CHAT:
                return new ChatFragment();
            case TAB_DISCOVERY:
                return new DiscoveryFragment();
            default:
                return null;
        }
    }
}
