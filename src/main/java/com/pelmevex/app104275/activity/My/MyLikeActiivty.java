/*
 * Shows a three-tab pager of like lists with back and finish handling. Views are found by id after
 * ButterKnife.bind, and the Unbinder is kept so onDestroy can release the binding.
 * LikePagerAdapter gets the tab titles, the TabLayout takes its tabs from the pager, and a page
 * listener records the selected index in currentPosition. Back and the finish icon both close the
 * activity.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.adapter.LikePagerAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.wedgit.PaiViewPager;

/**
 * @Function: 我的喜欢页面
 */
public class MyLikeActiivty extends BaseActivity {

    private Unbinder unbinder;
    private TabLayout tabLayout;
    private PaiViewPager viewPager;
    private ImageView ivFinish;
    private Toolbar toolbar;
    private LikePagerAdapter pagerAdapter;

    /**
     * The order of these titles is the tab order passed to LikePagerAdapter.
     */
    private final String[] tabTitles = new String[]{"喜欢我的", "我喜欢的", "相互喜欢"};
    private int currentPosition = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_like);
        unbinder = ButterKnife.bind(this);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (PaiViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);

        toolbar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();

        // A limit of 3 covers the two neighbours of any of the three pages, so no tab's page is
        // dropped while switching.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new LikePagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updated only when a page is selected, so it starts at 0 for the first tab.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
