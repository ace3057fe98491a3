/*
 * Supplies two pager pages: page 0 is the latest-dynamics fragment and page 1 the friends-dynamics
 * fragment. Each fragment is created on first request and kept in a field, so later calls reach
 * the same instance. Page titles come from the list passed in, which needs an entry for every page
 * shown. isPageReady, refreshPage and stopPage forward to those cached fragments.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmevex.app104275.fragment.pai.PaiFriendDynamicFragment;
import com.pelmevex.app104275.fragment.pai.PaiLastedDynamicFragment;

import java.util.List;

public class PaiPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;

    PaiLastedDynamicFragment lastedFragment;
    PaiFriendDynamicFragment friendFragment;

    public PaiPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through and return null.
        Fragment fragment=null;
        switch (position) {
            case 0:
                if (lastedFragment == null) {
                    lastedFragment = new PaiLastedDynamicFragment();
                }
                fragment=lastedFragment;
                break;
            case 1:
                if (friendFragment == null) {
                    friendFragment = new PaiFriendDynamicFragment();
                }
                fragment=friendFragment;
                break;
            default:
               break;
        }
        return fragment;

    }

    /**
     * A page whose fragment has not been created yet counts as ready, and so does any position
     * beyond 1.
     */
    public boolean isPageReady(int position) {
        switch (position) {
            case 0:
                return lastedFragment != null ? lastedFragment.isReady() : true;
            case 1:
                return friendFragment != null ? friendFragment.isReady() : true;
            default:
               break;
        }
        return true;
    }

    public void refreshPage(int position){
        try{
            // Nothing happens until the page 0 fragment exists, even when page 1 is asked for.
            if(lastedFragment!=null){
                if(position==0){
                    if(lastedFragment!=null){
                        lastedFragment.refresh();
                    }
                }else{
                    // Any position other than 0 goes to the friends page.
                    if(friendFragment!=null){
                        friendFragment.refresh();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    public void stopPage(int position){
        try{
            if(lastedFragment!=null){
                if(position==0){
                    if(lastedFragment!=null){
                        lastedFragment.stop();
                    }
                }else{
                    if(friendFragment!=null){
                        friendFragment.stop();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Fixed at two pages, matching the two cases in getItem.
     */
    @Override
    public int getCount() {
        return 2;
    }


}
