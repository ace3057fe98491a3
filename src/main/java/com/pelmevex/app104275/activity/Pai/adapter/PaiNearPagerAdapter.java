/*
 * Supplies a two-page ViewPager with a person fragment and a dynamic fragment, each created lazily
 * in getItem and then reused from a field. Both the page count and the titles come from the titles
 * array, so that array decides how many pages are requested. getItem, however, tells apart only
 * positions 0 and 1. destroyItem lets the base class detach the page, then removes the fragment
 * through its manager.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app104275.fragment.pai.PaiNearDynamicFragment;
import com.pelmevex.app104275.fragment.pai.PaiNearPersonFragment;

public class PaiNearPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private PaiNearPersonFragment personFragment;
    private PaiNearDynamicFragment dynamicFragment;
    private String[] titles;

    public PaiNearPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 gives the dynamic fragment. Position 0 and every other position give the
        // person fragment, so a third title would show the person fragment again.
        switch (position) {
            case 0:
                if (personFragment == null)
                    personFragment = new PaiNearPersonFragment();
                return personFragment;
            case 1:
                if (dynamicFragment == null)
                    dynamicFragment = new PaiNearDynamicFragment();
                return dynamicFragment;

            default:
                if (personFragment == null)
                    personFragment = new PaiNearPersonFragment();
                return personFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class runs first. A separate transaction then removes the fragment from the
        // manager it is attached to.
        super.destroyItem(container, position, object);
        Fragment f = ((Fragment) object);
        FragmentTransaction trans = f.getFragmentManager().beginTransaction();
        trans.remove(f);
        trans.commit();
    }
}
