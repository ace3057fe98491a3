/*
 * Supplies a ViewPager with three MyMeetFragment pages, each built once in the constructor with a
 * "type" argument of 0, 1 or 2. getItem returns the stored instance for positions 0 to 2 and the
 * first page for any other position. getCount and getPageTitle both read the titles array, so its
 * length sets the page count. destroyItem lets the base class tear a page down and then removes
 * the fragment from its manager.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelmevex.app104275.fragment.my.MyMeetFragment;

/**
 * 喜欢我、我喜欢、相互喜欢三个页面的适配器
 */
public class LikePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private MyMeetFragment likeMeFragment;
    private MyMeetFragment meLikeFragment;
    private MyMeetFragment likeEachOtherFragment;

    public LikePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        // Fragments are created up front and reused, so getItem returns the same object every time
        // for a given position.
        likeMeFragment = MyMeetFragment.newInstance(meetType(0));
        meLikeFragment = MyMeetFragment.newInstance(meetType(1));
        likeEachOtherFragment = MyMeetFragment.newInstance(meetType(2));
        this.titles = titles;
    }

    /**
     * MyMeetFragment 的列表类型：0 喜欢我的，1 我喜欢的，2 相互喜欢
     */
    private static Bundle meetType(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return likeMeFragment;
            case 1:
                return meLikeFragment;
            case 2:
                return likeEachOtherFragment;
            default:
                return likeMeFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws for a position past the end of titles, so the array needs one entry per page.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.remove(fragment);
        trans.commit();
    }
}
