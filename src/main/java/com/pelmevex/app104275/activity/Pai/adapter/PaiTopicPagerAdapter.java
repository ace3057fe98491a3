/*
 * Supplies the topic square's ViewPager with its tabs. Titles come from the array given to the
 * constructor and its length sets the tab count. Each page is a PaiTopicRankFragment built from
 * the tab's position, so the position doubles as the fragment's list type.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmevex.app104275.fragment.pai.PaiTopicRankFragment;

/**
 * The tabs of the topic square: the topic ranking (type 0), then the newest topics (type 1).
 */
public class PaiTopicPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    public PaiTopicPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter can drop a page's fragment and ask again later, so a fresh instance is
        // built on each call.
        return PaiTopicRankFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
