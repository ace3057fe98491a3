/*
 * Hosts two tabs titled 关注 and 粉丝 in a ViewPager backed by FriendsPagerAdapter, and can open on
 * the second tab.
 */
package com.pelmevex.app104275.activity.My.myFriends;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FriendsPagerAdapter;
import com.pelmevex.app104275.base.BaseActivity;

public class MyFriendActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    /**
     * The order of these titles fixes the tab index that toFans selects below.
     */
    private static String[] TAB_TITLES = new String[] {"关注", "粉丝"};
    private FriendsPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle paramBundle) {
        setContentView(R.layout.activity_my_friend);
        // Binding must happen before clearCurrentActivity, which uses the bound views.
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();

    }

    @Override
    protected void initView() {

    }
    private void clearCurrentActivity() {
        tv_title.setText("我的好友");
        pagerAdapter = new FriendsPagerAdapter(getSupportFragmentManager(), TAB_TITLES);

        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both pages attached while switching tabs.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // A true toFans extra selects index 1, the 粉丝 tab; when the extra is absent it defaults to
        // false and the first tab stays selected.
        if (getIntent().getBooleanExtra("toFans",false)){
            mTabLayout.getTabAt(1).select();
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Back only finishes the activity, the same as the rl_finish button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
