/*
 * Hosts the three partner pages in a ViewPager tied to a tab strip, and listens on the application
 * bus for IndexHolder events that switch pages. The arguments only decide whether the back button
 * shows; the edit button opens EditPersonInfoActivity. An outside refresh goes through
 * scrollToTopAndRefresh, which asks the pager adapter to reload whichever page is current.
 */
package com.pelmevex.app104275.fragment.pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.EditPersonInfoActivity;
import com.pelmevex.app104275.activity.Pai.adapter.PaiFriendPagerAdapter;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.data.general.IndexHolder;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;

/**
 * 找伙伴：推荐、女神、男神三个标签页；右上角进入自己的交友资料。
 * 从独立页面打开时（isFromActivity）显示返回键。
 */
public class PaiFriendFragment extends BaseFragment2 {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;

    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private PaiFriendPagerAdapter pagerAdapter;
    private boolean fromActivity;

    public static BaseFragment2 newInstance(Bundle bundle) {
        PaiFriendFragment fragment = new PaiFriendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend;
    }

    @Override
    protected void initView() {
        // Guarded so a repeated initView does not register twice; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Arguments may be absent because newInstance accepts any bundle, including none; the back
        // button then stays hidden.
        if (getArguments() != null) {
            fromActivity = getArguments().getBoolean("isFromActivity", false);
        }
        // Removes the toolbar's default start and end insets so its own content spans the full
        // width.
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setVisibility(fromActivity ? View.VISIBLE : View.GONE);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 宿主页面按 isFromAppContext 决定返回首页还是直接关闭
                getActivity().onBackPressed();
            }
        });
        rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, EditPersonInfoActivity.class));
            }
        });

        String[] titles = {"推荐", "女神", "男神"};
        pagerAdapter = new PaiFriendPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps all of them alive whichever one is shown, so
        // switching tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 推荐页看完后"查看全部"：切到异性的那一页（1 女神，2 男神）
     */
    public void onEventMainThread(IndexHolder holder) {
        if (viewPager != null) {
            // The event's index is used directly as the page position; viewPager is null before
            // binding or after unbind, hence the check.
            viewPager.setCurrentItem(holder.getIndex());
        }
    }

    /**
     * 回到找伙伴页时刷新当前页
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.reloadFragment(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
