/*
 * Hosts two short-video pages in a ViewPager under a configurable top tab bar. initData registers
 * with the app event bus and builds the pager. applySkin fills the tab bar from a skin module, or
 * from built-in defaults, and places a tab strip with a red-dot badge in its center. A
 * per-instance tag links this fragment to its pager adapter, so only matching red-point events
 * show the badge, and selecting the second page hides it. The bus registration made in initData is
 * released in onDestroy.
 */
package com.pelmevex.app104275.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseHomeFragment;
import com.pelmevex.app104275.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app104275.fragment.adapter.ShortVideoPagerAdapter;
import com.pelmevex.app104275.util.StaticUtil;
import com.pelmevex.app104275.wedgit.MainTabBar.MainTabBar;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.Left;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.bean.config.Right;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import com.pelmevex.app104275.event.TabRedPointEvent;
import com.pelmevex.app104275.util.ColorUtil;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoFragment extends BaseHomeFragment {

    @BindView(R.id.mainTabBar)
    public MainTabBar mainTabBar;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public ShortVideoPagerAdapter pagerAdapter;
    public ImageView redPointView;
    /**
     * Built from the class name plus the current milliseconds, so instances created in different
     * milliseconds get distinct tags.
     */
    public String tag;

    public static ShortVideoFragment newInstance(StaticUtil.ShortVideoFragment.TYPE type) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; both onEvent methods receive events only
        // between the two calls.
        MyApplication.getBus().register(this);
        initArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reacts only when the event carries this fragment's tag and has type 1. Other types leave the
     * badge as it is, and the badge is hidden only by selecting page 1.
     */
    public void onEvent(TabRedPointEvent event) {
        if (tag.equals(event.getTag())) {
            if (event.getType() == 1) {
                redPointView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab bar is refreshed on every resume as well as on each UpdateUserInfoEvent.
        refreshTabBar();
    }

    @Override
    public void onPageShow() {
        // Guards against calls made before setupViewPager has created the adapter or before the
        // pager is bound.
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.onPageShow(viewPager.getCurrentItem());
        }
    }

    public final void initArguments() {
        tag = ShortVideoFragment.class.getName() + System.currentTimeMillis();
        // NEW_PAGE is used when no arguments were set. With arguments present, the stored value
        // replaces it, and that value is null if the key is absent.
        StaticUtil.ShortVideoFragment.TYPE type = StaticUtil.ShortVideoFragment.TYPE.NEW_PAGE;
        if (getArguments() != null) {
            type = (StaticUtil.ShortVideoFragment.TYPE) getArguments().getSerializable("type");
        }
        // setupViewPager uses viewPager directly, so the views must be bound before initData runs.
        setupViewPager();
    }

    public final void setupViewPager() {
        String[] titles = new String[]{"推荐", "关注"};
        pagerAdapter = new ShortVideoPagerAdapter(getChildFragmentManager(), titles, tag);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    redPointView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void refreshTabBar() {
        if (mainTabBar != null) {
            mainTabBar.refresh();
        }
    }

    public void onEvent(UpdateUserInfoEvent updateUserInfoEvent) {
        refreshTabBar();
    }

    @Override
    public void applySkin(Module module) {
        if (mainTabBar == null) {
            return;
        }
        int tabColor;
        int tabDefaultColor;
        int indicatorColor;

        // Without a skin module a default one is built. Its left option is set to 100 and the back
        // view closes the activity. Tab colors come from the configured main color, with #222222
        // for unselected tabs. One right-side entrance is added, whose link uses the
        // app_name_pinyin string as its scheme.
        if (module == null) {
            module = new Module();
            Left left = new Left();
            left.setLeft_option(100);
            module.setLeft(left);
            mainTabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            String tag_color_main = ConfigHelper.getColorMain(context);
            tabColor = Color.parseColor(tag_color_main);
            tabDefaultColor = Color.parseColor("#222222");
            indicatorColor = Color.parseColor(tag_color_main);
            Right right = new Right();
            List<Entrance> entrances = new ArrayList<>();
            Entrance entrance = new Entrance();
            entrance.setIcon("icon_pai_publish_video");
            entrance.setDirect(ScreenUtil.getString(R.string.app_name_pinyin) + "://paipublishvideo?photo_first=true");
            entrance.setTintColor("#666666");
            entrances.add(entrance);
            right.setFlat_entrances(entrances);
            module.setRight(right);
        } else {
            tabColor = Color.parseColor(module.getCenter().getTitle_color());
            // With a module, the selected and indicator colors both come from its center title
            // color. The unselected color is derived from it by ColorUtil.adjustColor with factor
            // 0.7.
            tabDefaultColor = ColorUtil.adjustColor(tabColor, 0.7f);
            indicatorColor = Color.parseColor(module.getCenter().getTitle_color());
        }
        mainTabBar.applyConfig(module);

        // Each call inflates a new top view and repoints redPointView to that view's badge, so the
        // badge shown before is not carried over.
        View top = LayoutInflater.from(context).inflate(R.layout.layout_short_video_top, null, false);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) top.findViewById(R.id.tabLayout);
        redPointView = (ImageView) top.findViewById(R.id.imv_red_point);
        indicator.setUnselectTextColor(tabDefaultColor);
        indicator.setTextColor(tabColor);
        indicator.setIndicatorColor(indicatorColor);
        indicator.setViewPager(viewPager);
        // The tab strip gets a fixed width of 160 dp converted to pixels, full height, and is
        // centered in the tab bar.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(context, 160.0f), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mainTabBar.setCenterView(top, layoutParams);
    }
}
