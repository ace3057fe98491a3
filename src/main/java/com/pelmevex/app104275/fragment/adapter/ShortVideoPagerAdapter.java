/*
 * Supplies the two short video fragment pages and remembers the instance attached for each, so
 * onPageShow can mark the current one visible. Item ids are built from tag and position, so two
 * instances of this adapter in one Activity don't share fragments.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelmevex.app104275.fragment.pai.PaiFriendDynamicFragment;
import com.pelmevex.app104275.fragment.pai.PaiLastedDynamicFragment;

/**
 * 短视频页的两页：0 推荐（最新动态），1 关注（好友动态）。
 */
public class ShortVideoPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    /**
     * 所在短视频页的标记，两页的 fragment 标签都以它开头，同一个 Activity 里的两个短视频页互不混淆
     */
    private String tag;

    private PaiLastedDynamicFragment recommendFragment;
    private PaiFriendDynamicFragment followFragment;

    public ShortVideoPagerAdapter(FragmentManager fm, String[] titles, String tag) {
        super(fm);
        this.titles = titles;
        this.tag = tag;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the follow page, and each call creates a new fragment.
        if (position == 0) {
            return new PaiLastedDynamicFragment();
        }
        return new PaiFriendDynamicFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Recorded here because a restored fragment doesn't go through getItem.
        if (object instanceof PaiLastedDynamicFragment) {
            recommendFragment = (PaiLastedDynamicFragment) object;
        } else if (object instanceof PaiFriendDynamicFragment) {
            followFragment = (PaiFriendDynamicFragment) object;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragments from this id, so a different tag gives
        // different names.
        return (tag + position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * 短视频页重新显示时：告诉当前这一页它对用户可见（第一次可见时开始加载）
     */
    public void onPageShow(int position) {
        // Any non-zero position maps to the follow page; the reference stays null until that page
        // has been instantiated.
        Fragment fragment = position == 0 ? recommendFragment : followFragment;
        if (fragment != null && fragment.isAdded()) {
            fragment.setUserVisibleHint(true);
        }
    }
}
