/*
 * Shows the user's own forum posts in swipeable tabs, with a close button. initData sets the
 * layout and binds the views, then configures a ViewPager with a ForumPagerAdapter and attaches
 * the TabLayout to it. The tab labels come from the same titles array that is passed to the
 * adapter.
 */
package com.pelmevex.app104275.activity.My.myforums;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.ForumPagerAdapter;
import com.pelmevex.app104275.base.BaseActivity;

/**
 * 我的帖子（发帖和回复）
 */


public class MyForumActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Static, so it is shared by every instance. Its two entries are the labels given to the pager
     * adapter.
     */
    private static String[] titles = {"发帖", "回帖"};

    private ForumPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_my_forum);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        tv_title.setText("我的帖子");
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager(), titles);
        viewpager.setAdapter(pagerAdapter);
        // Keeps up to two pages on either side of the current one in memory when switching tabs.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager links tab selection and page swipes in both directions.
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
    protected void initView() {

    }

    /**
     * Back closes the activity directly through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
