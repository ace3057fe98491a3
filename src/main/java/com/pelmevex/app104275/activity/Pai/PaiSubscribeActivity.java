/*
 * Shows a two-tab pager whose titles come from tabTitles, with the tabs linked to the pager
 * through SubscribePagerAdapter. initData binds the views and records whether an ACTION_VIEW
 * intent opened the screen as the task root, then builds the pager. onBackPressed uses that flag
 * to choose between returning to the main tab and finishing.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.adapter.SubscribePagerAdapter;
import com.pelmevex.app104275.base.BaseActivity;

public class PaiSubscribeActivity extends BaseActivity {

  @BindView(R.id.tool_bar) Toolbar tool_bar;
  @BindView(R.id.subscribe_tabLayout) TabLayout subscribe_tabLayout;
  @BindView(R.id.viewpager) ViewPager viewpager;
  @BindView(R.id.iv_finish) ImageView iv_finish;

  private Unbinder unbinder;
  final String[] tabTitles = new String[] { "24h活跃度", "总活跃度" };
  private SubscribePagerAdapter pagerAdapter;

  private int tabIndex = 0;
  /**
   * True only when an ACTION_VIEW intent opened this activity as the task root. Back then goes to
   * the main tab instead of finishing.
   */
  private boolean isTaskRootLaunch = false;

  @Override protected void initView() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_pai_subscribe);
    // The Unbinder is kept so onDestroy can clear the bindings.
    unbinder = ButterKnife.bind(this);
    tool_bar.setContentInsetsAbsolute(0, 0);
    setSlidrCanBack();
    if (getIntent() != null) {
      if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
        if (isTaskRoot()) {
          isTaskRootLaunch = true;
        } else {
          isTaskRootLaunch = false;
        }
      }
    }
    clearCurrentActivity();
  }

  private void clearCurrentActivity() {
    // A limit of 2 keeps both tab pages alive while switching.
    viewpager.setOffscreenPageLimit(2);
    pagerAdapter = new SubscribePagerAdapter(getSupportFragmentManager(), tabTitles);
    viewpager.setAdapter(pagerAdapter);
    // setupWithViewPager creates the tabs from the adapter's page titles.
    subscribe_tabLayout.setupWithViewPager(viewpager);

    iv_finish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Routes the close icon through onBackPressed so it follows isTaskRootLaunch.
        onBackPressed();
      }
    });

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unbinds after super.onDestroy. Unbinding a second time would throw.
    unbinder.unbind();
  }

  @Override public void onBackPressed() {
    if (isTaskRootLaunch) {
      returnToMainTab();
    } else {
      finish();
    }
  }
}
