/*
 * Supplies a three-page forum pager whose page order depends on the type passed in: 1 puts the hot
 * list first, 2 the latest-published list, and 3 the latest-reply list. getItem creates each of
 * the three list fragments once and gives each a "SELECT_ORDER" argument naming its sort key. The
 * same call records the page-to-key order in orders. isTabLoaded maps a page position back through
 * orders to the matching fragment and asks whether its list can scroll up, so it relies on getItem
 * having run first.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmevex.app104275.fragment.forum.Forum24HotFragment;
import com.pelmevex.app104275.fragment.forum.ForumLatestPublishFragment;
import com.pelmevex.app104275.fragment.forum.ForumLatestReplyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛
 */
public class ForumTabAdapter extends FragmentPagerAdapter {

    /**
     * Each fragment is kept in a field so later getItem calls return the same instance and
     * isTabLoaded can reach it.
     */
    private ForumLatestPublishFragment publishFragment;

    private ForumLatestReplyFragment replyFragment;

    private Forum24HotFragment hotFragment;

    /**
     * Replaced by the list passed to the constructor; it needs at least three entries because
     * getPageTitle indexes it by position 0 to 2.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * Sort key for each page position, rebuilt on every getItem call; it stays empty until getItem
     * has run, and isTabLoaded reads it by position.
     */
    private List<String> orders = new ArrayList<>();

    /**
     * Chooses the page order; only 1, 2 and 3 produce fragments.
     */
    private int type;

    public ForumTabAdapter(FragmentManager fm, List<String> list, int type) {
        super(fm);
        titles = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Fixed at three pages whatever the size of the titles list.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each branch first rewrites orders in this type's page order, then returns the fragment
        // for the position; for type 1, position 1 yields the publish fragment with SELECT_ORDER
        // "postdate".
        if (type == 1) {  //type = 1，hits：24小时热点；postdate：最新发帖；lastpost：最新回帖
            orders.clear();
            orders.add("hits");
            orders.add("postdate");
            orders.add("lastpost");
            switch (position) {
                case 0:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    // Arguments are set only while the fragment is not yet added to a manager; an
                    // added fragment keeps the arguments it already has.
                    if (!hotFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(data);
                    }
                    return hotFragment;

                case 1:
                    if (publishFragment == null) {
                        publishFragment = new ForumLatestPublishFragment();
                    }
                    if (!publishFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "postdate");
                        publishFragment.setArguments(data);
                    }
                    return publishFragment;

                case 2:
                    if (replyFragment == null) {
                        replyFragment = new ForumLatestReplyFragment();
                    }
                    if (!replyFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "lastpost");
                        replyFragment.setArguments(data);
                    }
                    return replyFragment;
            }
        } else if (type == 2) { //type = 2，postdate：最新发帖；hits：24小时热点；lastpost：最新回帖
            orders.clear();
            orders.add("postdate");
            orders.add("hits");
            orders.add("lastpost");

            switch (position) {
                case 0:
                    if (publishFragment == null) {
                        publishFragment = new ForumLatestPublishFragment();
                    }
                    if (!publishFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "postdate");
                        publishFragment.setArguments(data);
                    }
                    return publishFragment;

                case 1:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    if (!hotFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(data);
                    }
                    return hotFragment;

                case 2:
                    if (replyFragment == null) {
                        replyFragment = new ForumLatestReplyFragment();
                    }
                    if (!replyFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "lastpost");
                        replyFragment.setArguments(data);
                    }
                    return replyFragment;
            }
        } else if (type == 3) {//type = 3，lastpost：最新回帖；hits：24小时热点；postdate：最新发帖
            orders.clear();
            orders.add("lastpost");
            orders.add("hits");
            orders.add("postdate");

            switch (position) {
                case 0:
                    if (replyFragment == null) {
                        replyFragment = new ForumLatestReplyFragment();
                    }
                    if (!replyFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "lastpost");
                        replyFragment.setArguments(data);
                    }
                    return replyFragment;

                case 1:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    if (!hotFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(data);
                    }
                    return hotFragment;

                case 2:
                    if (publishFragment == null) {
                        publishFragment = new ForumLatestPublishFragment();
                    }
                    if (!publishFragment.isAdded()) {
                        Bundle data = new Bundle();
                        data.putString("SELECT_ORDER", "postdate");
                        publishFragment.setArguments(data);
                    }
                    return publishFragment;
            }
        }

        // Reached for any type other than 1, 2 or 3, or for a position outside 0 to 2.
        return null;
    }

    /**
     * Looks up the sort key for the position in orders, then returns canScrollUp of the fragment
     * showing that key; a fragment not created yet counts as true. For example, with type 3,
     * position 0 maps to "lastpost" and so to replyFragment. Throws IndexOutOfBoundsException if
     * getItem has not filled orders yet.
     */
    public boolean isTabLoaded(int position) {
        String string = orders.get(position);
        switch (string){
            case "hits":
                return hotFragment != null ? hotFragment.canScrollUp() : true;
            case "postdate":
                return publishFragment != null ? publishFragment.canScrollUp() : true;
            case "lastpost":
                return replyFragment != null ? replyFragment.canScrollUp() : true;
            default:
                return true;
        }
    }
}
