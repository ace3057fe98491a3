/*
 * Gives the my-gifts screen two fixed fragment pages, with titles taken from TITLES.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmevex.app104275.fragment.my.MyReceivedGiftFragment;
import com.pelmevex.app104275.fragment.my.MySentGiftFragment;

/**
 * 我的礼物的两个固定页：0 收到的礼物，1 送出的礼物。
 */
public class MyGiftPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"收到的礼物", "送出的礼物"};

    public MyGiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the sent-gifts page, and each call creates a new
        // fragment.
        if (position == 0) {
            return new MyReceivedGiftFragment();
        } else {
            return new MySentGiftFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        // The page count follows TITLES, so it is 2.
        return TITLES.length;
    }
}
