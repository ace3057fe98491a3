/*
 * Supplies a ViewPager with three fixed tabs of fragments, with tab titles taken from the array
 * passed to the constructor. getItem creates each fragment lazily and caches it in a field, so
 * later calls return the same instance for that position. reloadFragment and releaseFragment
 * forward to the cached fragment for a tab index, so they rely on getItem having already created
 * it. destroyItem lets the base class handle the page, then removes the fragment from its manager.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app104275.fragment.pai.PaiFriendGoddessFragment;
import com.pelmevex.app104275.fragment.pai.PaiFriendManFragment;
import com.pelmevex.app104275.fragment.pai.PaiFriendRecommendFragment;

/**
 * 找伙伴
 */
public class PaiFriendPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

  /**
   * Indexed by tab position in getPageTitle, so it needs at least three entries to cover every
   * position getCount allows.
   */
  private String[] titles;
  private PaiFriendRecommendFragment recommendFragment;
  private PaiFriendGoddessFragment goddessFragment;
  private PaiFriendManFragment manFragment;

  public PaiFriendPagerAdapter(FragmentManager fm, String[] titles) {
    super(fm);
    this.titles = titles;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  @Override
  public Fragment getItem(int position) {
    // Positions 0, 1 and 2 give the recommend, goddess and man fragments. Any other position falls
    // back to the recommend fragment.
    switch (position) {
      case 0:
        if (recommendFragment == null) {
          recommendFragment = new PaiFriendRecommendFragment();
        }
        return recommendFragment;
      case 1:
        if (goddessFragment == null) {
          goddessFragment = new PaiFriendGoddessFragment();
        }
        return goddessFragment;
      case 2:
        if (manFragment == null) {
          manFragment = new PaiFriendManFragment();
        }
        return manFragment;

      default:
        if (recommendFragment == null) {
          recommendFragment = new PaiFriendRecommendFragment();
        }
        return recommendFragment;
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
    // The removal runs in a transaction of the fragment's own manager. commit schedules it rather
    // than running it at once.
    Fragment f = ((Fragment) object);
    FragmentTransaction trans = f.getFragmentManager().beginTransaction();
    trans.remove(f);
    trans.commit();
  }

  /**
   * Indexes 0 to 2 call reload on the matching cached fragment. Any other value does nothing.
   */
  public void reloadFragment(int currentItem){
    if (currentItem == 0){
      recommendFragment.reload();
    }else if (currentItem == 1){
      goddessFragment.reload();
    }else if (currentItem == 2){
      manFragment.reload();
    }
  }

  /**
   * Uses the same index mapping as reloadFragment but calls release instead.
   */
  public void releaseFragment(int currentItem){
    if (currentItem == 0){
      recommendFragment.release();
    }else if (currentItem == 1){
      goddessFragment.release();
    }else if (currentItem == 2){
      manFragment.release();
    }
  }

  @Override
  public int getCount() {
    // Fixed at three, whatever the length of titles.
    return 3;
  }
}
