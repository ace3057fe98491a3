/*
 * Shows topic lists as swipeable tabs. initData sets the layout and binds the views, then
 * initViews attaches PaiTopicPagerAdapter to the ViewPager and links the TabLayout to it, and
 * initListener makes the close button finish the activity.
 */
package com.pelmevex.app104275.activity.Pai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.adapter.PaiTopicPagerAdapter;
import com.pelmevex.app104275.base.BaseActivity;

public class PaiTopicSquareActivity extends BaseActivity {
 @BindView(R.id.rl_finish)
  RelativeLayout rl_finish;

  @BindView(R.id.viewpager)
  ViewPager viewpager;

  @BindView(R.id.tabLayout)
  TabLayout tabLayout;

  /**
   * Titles handed to PaiTopicPagerAdapter, the adapter the TabLayout is linked to in initViews.
   */
  private static final String[] tabTitles = {"话题排行榜","最新话题"};

  private PaiTopicPagerAdapter pagerAdapter;


  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_paitopicsquare);
    // Must follow setContentView; the bound fields are null until this runs, and initViews uses
    // them.
    ButterKnife.bind(this);
    setSlidrCanBack();
    initViews();
    initListener();
  }

  /**
   * Left empty because the views are set up in initViews after binding in initData.
   */
  @Override
  protected void initView() {

  }

  private void initViews() {
    // Pages within two positions of the current one stay attached instead of being destroyed when
    // tabs switch.
    viewpager.setOffscreenPageLimit(2);
    pagerAdapter = new PaiTopicPagerAdapter(getSupportFragmentManager(), tabTitles);
    viewpager.setAdapter(pagerAdapter);

    tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    tabLayout.setupWithViewPager(viewpager);
    tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    viewpager.setCurrentItem(0);
  }

  private void initListener() {
    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Back closes the activity the same way the close button does.
   */
  @Override
  public void onBackPressed() {
    finish();
  }
}
