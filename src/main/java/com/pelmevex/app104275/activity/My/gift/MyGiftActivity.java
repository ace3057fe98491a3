/*
 * Hosts a tabbed pager of the user's gifts, but only for a logged-in user; otherwise it opens the
 * login screen and closes itself. For a logged-in user it attaches a MyGiftPagerAdapter built on
 * the support fragment manager to the ViewPager. It then links the tab strip to that pager and
 * makes the close button finish the screen.
 */
package com.pelmevex.app104275.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.fragment.adapter.MyGiftPagerAdapter;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;

public class MyGiftActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private MyGiftPagerAdapter pagerAdapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_gift);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The check runs after binding; the early return skips the pager and close-button setup
        // because the screen is already finishing.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        clearCurrentActivity();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void clearCurrentActivity() {
        pagerAdapter = new MyGiftPagerAdapter(getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        // The tab strip is linked only after the pager has its adapter.
        tabLayout.setViewPager(vp_content);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
