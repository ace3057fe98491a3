/*
 * Supplies three tab fragments for one board, each created with the board's fid in its arguments.
 * instantiateItem keeps a reference to whichever instance is actually attached for each tab,
 * including ones the FragmentManager restored. canScrollVertically and scrollToTop forward to
 * those references. Before a tab is instantiated its reference is null, so those calls return
 * false or do nothing.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelmevex.app104275.fragment.forum.ForumPlateHotFragment;
import com.pelmevex.app104275.fragment.forum.ForumPlatePublishFragment;
import com.pelmevex.app104275.fragment.forum.ForumPlateReplyFragment;

/**
 * 版块页的三个标签：0 最新回复，1 最新发布，2 精华热帖，都按版块 fid 加载。
 */
public class ForumPlatePagerAdapter extends FragmentPagerAdapter {
    private String fid;
    private String[] titles;

    private ForumPlateReplyFragment replyFragment;
    private ForumPlatePublishFragment publishFragment;
    private ForumPlateHotFragment hotFragment;

    public ForumPlatePagerAdapter(FragmentManager fm, String fid, String[] titles) {
        super(fm);
        this.fid = fid;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, and position 2 or any higher position gets the
        // hot-threads fragment.
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new ForumPlateReplyFragment();
                break;
            case 1:
                fragment = new ForumPlatePublishFragment();
                break;
            default:
                fragment = new ForumPlateHotFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 系统恢复的页面不经过 getItem，所以在这里记下每页实际用的实例。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Matched by type rather than by position, so each field holds the latest attached
        // instance of its class.
        if (object instanceof ForumPlateReplyFragment) {
            replyFragment = (ForumPlateReplyFragment) object;
        } else if (object instanceof ForumPlatePublishFragment) {
            publishFragment = (ForumPlatePublishFragment) object;
        } else if (object instanceof ForumPlateHotFragment) {
            hotFragment = (ForumPlateHotFragment) object;
        }
        return object;
    }

    /**
     * 版块号不同的页面不能复用，所以每个版块的页面用不同的 id。
     */
    @Override
    public long getItemId(int position) {
        // For fid 12 and position 1 this hashes "12_1". FragmentPagerAdapter builds its fragment
        // tag from this id, so a different fid gives different tags.
        return (fid + "_" + position).hashCode();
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
     * 当前页的列表是否已经离开顶部（离开顶部时外层的头部不跟着滚动）。
     */
    public boolean canScrollVertically(int position) {
        switch (position) {
            case 0:
                // The reply tab is asked through canScrollUp, while the other two use isScrolled;
                // the result is false while a tab isn't attached yet.
                return replyFragment != null && replyFragment.canScrollUp();
            case 1:
                return publishFragment != null && publishFragment.isScrolled();
            default:
                return hotFragment != null && hotFragment.isScrolled();
        }
    }

    /**
     * Scrolls the given tab's list to the top; nothing happens if that tab hasn't been
     * instantiated.
     */
    public void scrollToTop(int position) {
        switch (position) {
            case 0:
                if (replyFragment != null) {
                    replyFragment.scrollToTop();
                }
                break;
            case 1:
                if (publishFragment != null) {
                    publishFragment.scrollToTop();
                }
                break;
            default:
                if (hotFragment != null) {
                    hotFragment.scrollToTop();
                }
                break;
        }
    }
}
