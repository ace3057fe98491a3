/*
 * Supplies a two-tab ViewPager with the user's own published posts and the posts they replied to,
 * titled from the constructor's array. FragmentStatePagerAdapter requests pages through getItem,
 * and destroyItem additionally removes each dropped page fragment from its manager.
 */
package com.pelmevex.app104275.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.My.mypai.MyPublishPaiFragment;
import com.pelmevex.app104275.activity.My.mypai.MyReplyPaiFragment;
import com.pelmevex.app104275.base.BaseFragment2;

public class PaiPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	/**
	 * Looked up by page position; at least two titles are needed.
	 */
	private String[] titles;

	public PaiPagerAdapter(FragmentManager fm,String[] titles) {
		super(fm);
		this.titles=titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment per call, 0 for published and 1 for replied. Other positions
		// return null, which the fixed count of 2 never requests.
		BaseFragment2 fragment=null;
		switch (position) {
		case 0:
			fragment=new MyPublishPaiFragment();
			break;
		case 1:
			fragment=new MyReplyPaiFragment();
			break;
		default:
			break;
		}
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The superclass teardown runs first, then the fragment is removed in its own transaction.
		super.destroyItem(container, position, object);
		Fragment fragment=(Fragment) object;
		FragmentTransaction transaction= fragment.getFragmentManager().beginTransaction();
		transaction.remove(fragment);
		transaction.commit();
	}

	@Override
	public int getCount() {
		return 2;
	}

}
