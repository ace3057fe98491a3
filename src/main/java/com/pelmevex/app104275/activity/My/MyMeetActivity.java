/*
 * Shows three tabs of MyMeetFragment under a toolbar, one per bundle "type" value 0, 1 and 2, with
 * titles shown by PagerSlidingTabStrip. initData sets the layout, then clearCurrentActivity finds
 * the views, and loadGlobalAd must run after it because it uses the toolbar, pager and tab strip.
 * The pager adapter builds all three fragments up front and hands back the same instances on every
 * request.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.fragment.my.MyMeetFragment;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的喜欢
 */
public class MyMeetActivity extends BaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private MyMeetPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_meet);
        setSlidrCanBack();

        clearCurrentActivity();
        loadGlobalAd();
    }

    @Override
    protected void initView() {
    }

    /**
     * 查找控件
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

    }

    /**
     * 设置标题栏及ViewPager
     */
    private void loadGlobalAd() {

        setupToolbar(toolbar, "喜欢");

        pagerAdapter = new MyMeetPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, an offscreen limit of 3 lets every page stay attached next to the
        // current one.
        viewPager.setOffscreenPageLimit(3);
        // The strip reads its titles from the pager adapter, so the adapter must be set before
        // this call.
        tabStrip.setViewPager(viewPager);

    }

    class MyMeetPagerAdapter extends FragmentPagerAdapter {
        /**
         * Indexed the same way as fragments, so position 1 is titled and filled by the type 1
         * fragment.
         */
        private String[] titles = new String[]{"喜欢我的", "我喜欢的", "互相喜欢"};
        private ArrayList<Fragment> fragments;
        public MyMeetPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();

            // A new Bundle is made for each fragment so that each keeps its own type value rather
            // than sharing one object.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            fragments.add(MyMeetFragment.newInstance(bundle));

            bundle = new Bundle();
            bundle.putInt("type", 1);
            fragments.add(MyMeetFragment.newInstance(bundle));

            bundle = new Bundle();
            bundle.putInt("type", 2);
            fragments.add(MyMeetFragment.newInstance(bundle));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 1 and 2 map straight to their fragments; any other position, including 0,
            // gets the first.
            switch (position) {
                case 1:
                    return fragments.get(1);

                case 2:
                    return fragments.get(2);
            }
            return fragments.get(0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the default handling, the fragment is also removed from its own fragment
            // manager in a separate transaction.
            super.destroyItem(container, position, object);
            Fragment f = (Fragment) object;
            FragmentTransaction trans = f.getFragmentManager().beginTransaction();
            trans.remove(f);
            trans.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
