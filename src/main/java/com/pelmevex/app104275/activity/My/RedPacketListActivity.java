/*
 * Shows two red-packet lists as swipeable tabs. initData inflates the layout, binds the views with
 * ButterKnife and then calls clearCurrentActivity. That method sets the toolbar title, attaches a
 * two-page adapter to the ViewPager and links the tab strip to the pager. The adapter builds each
 * page fragment once and caches it, and an intent extra "type" picks which tab shows first.
 * Binding must run before clearCurrentActivity, because that method reads the bound toolbar, pager
 * and tab strip.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.fragment.packet.RedPacketActivitiesFragment;
import com.pelmevex.app104275.fragment.packet.RedPacketShareFragment;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;

public class RedPacketListActivity extends BaseActivity{
      @BindView(R.id.tabLayout)
      PagerSlidingTabStrip tabLayout;
      @BindView(R.id.vp_content)
      ViewPager vpContent;
      @BindView(R.id.toolbar)
      Toolbar toolbar;

     private RedPacketPagerAdapter pagerAdapter;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_red_packet_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        setupToolbar(toolbar,context.getResources().getString(R.string.red_packet_list));

        // Stays on the first tab when there is no intent or the "type" extra is absent.
        int  type =0;
        if(getIntent()!=null){
            type = getIntent().getIntExtra("type",0);
        }

        pagerAdapter = new RedPacketPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // A limit of 2 covers every page the adapter has, so neither page is destroyed while the
        // user swipes between them.
        vpContent.setOffscreenPageLimit(2);
        tabLayout.setViewPager(vpContent);

        // Any nonzero type, for example 1 or 5, opens page index 1. A type of 0 leaves the pager
        // on page 0.
        if (type != 0) {
            vpContent.setCurrentItem(1);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Maps page 0 to the activities fragment and page 1 to the share fragment. Titles come from a
     * two-entry array indexed by position, so it matches getCount.
     */
    class RedPacketPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles = new String[] {"活动红包", "现金红包"};
        RedPacketActivitiesFragment activitiesFragment;
        RedPacketShareFragment shareFragment;

        public RedPacketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Any position other than 1 falls to default and gets the activities fragment. Each
            // fragment is created on its first request and the same instance is returned after
            // that.
            switch (position) {
                case 1:
                    if (shareFragment == null) {
                        shareFragment = RedPacketShareFragment.newInstance();
                    }
                    fragment = shareFragment;
                    break;
                default:
                    if (activitiesFragment == null) {
                        activitiesFragment = RedPacketActivitiesFragment.newInstance();
                    }
                    fragment = activitiesFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        // also takes the page's fragment out of its fragment manager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();

        }
    }
}
