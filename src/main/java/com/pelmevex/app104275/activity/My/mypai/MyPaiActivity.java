/*
 * Hosts a two-tab ViewPager with a TabLayout, using PaiPagerAdapter built from tabTitles for the
 * pages. initData inflates the layout, binds the views, replaces the first title with a string
 * resource and then builds the pager. The close button and the back key both simply finish the
 * activity.
 */
package com.pelmevex.app104275.activity.My.mypai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.PaiPagerAdapter;
import com.pelmevex.app104275.base.BaseActivity;

public class MyPaiActivity extends BaseActivity {

    /**
     * This array is static, so the first-title replacement in initData also applies to every later
     * instance. The second title stays as written.
     */
    private static String[] tabTitles = new String[]{"我的", "我回复的"};
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private PaiPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_pai);
        // bind must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Done before clearCurrentActivity so that the adapter and the tabs receive the resource
        // title.
        tabTitles[0] = this.getString(R.string.pai_name);
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        pagerAdapter = new PaiPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 is more than the one neighbour a two-page pager has, so both tab fragments
        // stay alive while switching tabs.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly, without the default back handling.
        finish();
    }

    @Override
    protected void initView() {

    }

}
