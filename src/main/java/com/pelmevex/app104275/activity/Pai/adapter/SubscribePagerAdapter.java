/*
 * Supplies the ViewPager of the active-user ranking. Titles and the tab count come from the array
 * given to the constructor, while the page fragments are fixed per position in getItem.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmevex.app104275.fragment.pai.Pai24hActiveFragment;
import com.pelmevex.app104275.fragment.pai.PaiTotalActiveFragment;

/**
 * The two tabs of the active-user ranking: 24-hour activity, then total activity.
 */
public class SubscribePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    public SubscribePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 maps to the 24-hour fragment. Every other position gets a total-activity
        // fragment, so a title array of three would show two total tabs.
        if (position == 0) {
            return new Pai24hActiveFragment();
        }
        return new PaiTotalActiveFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
