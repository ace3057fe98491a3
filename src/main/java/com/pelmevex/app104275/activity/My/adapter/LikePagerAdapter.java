package com.pelmevex.app104275.activity.My.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.o;
import android.view.ViewGroup;

import com.pelmevex.app104275.fragment.my.LikeEachOtherFragment;
import com.pelmevex.app104275.fragment.my.LikeMeFragment;
import com.pelmevex.app104275.fragment.my.MeLikeFragment;

/**
 * 喜欢我、我喜欢、相互喜欢三个页面的适配器
 */
public class LikePagerAdapter extends o {

    private String[] titles;
    private LikeMeFragment likeMeFragment;
    private MeLikeFragment meLikeFragment;
    private LikeEachOtherFragment likeEachOtherFragment;

    /**
     * All three fragments are created once and returned again on every getItem call. The page
     * count comes from titles.
     */
    public LikePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        likeMeFragment = new LikeMeFragment();
        meLikeFragment = new MeLikeFragment();
        likeEachOtherFragment = new LikeEachOtherFragment();
        this.titles = titles;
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
            // Positions beyond 2 fall back to the first fragment.
            default:
                return likeMeFragment;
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
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
        Fragment fragment = (Fragment) object;
        // The fragment's own manager is used, not the one given to the constructor.
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.a(fragment);
        trans.c();
    }
}
