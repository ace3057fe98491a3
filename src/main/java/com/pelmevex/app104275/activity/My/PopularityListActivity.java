package com.pelmevex.app104275.activity.My;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.gift.GiftIdHolder;
import com.pelmevex.app104275.data.gift.ShareInfo;
import com.pelmevex.app104275.fragment.my.PopularityListFragment;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;

/**
 * 说明: 人气排行榜
 * <p>
 * Opened from a user's home page (PersonHomeActivity, extra "uid" int) for result. Two tabs, the
 * weekly (list_type 0) and the overall (list_type 1) gift popularity ranking of that user, each a
 * PopularityListFragment (user/hot-list). The header shows the current tab's summary, which the
 * fragments post as ShareInfo: the viewer's own place (rank, avatar, popularity, VIP mark) and the
 * "hot king" line. Switching tabs posts GiftIdHolder(tab) so the selected fragment posts its summary
 * again. "送礼物" (hidden on one's own ranking) returns RESULT_OK: the home page then opens the gift
 * dialog.
 */
public class PopularityListActivity extends BaseActivity {

    private static final String[] TITLES = {"周榜", "总榜"};

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.icon_vip)
    ImageView iconVip;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_hot_king)
    TextView tvHotKing;
    @BindView(R.id.btn_send_gift)
    Button btnSendGift;

    private int uid;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_popularity_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupToolbar(toolbar, getString(R.string.popularity) + "榜");
        MyApplication.getBus().register(this);
        uid = getIntent().getIntExtra(PersonHomeActivity.USER_ID, 0);

        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new PopularityPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MyApplication.getBus().post(new GiftIdHolder(position));
            }
        });

        if (UserSession.getInstance().isLoggedIn() && uid == UserSession.getInstance().getUid()) {
            btnSendGift.setVisibility(View.GONE);
        } else {
            btnSendGift.setVisibility(View.VISIBLE);
        }
        btnSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The summary of the selected list, posted by its fragment.
     */
    public void onEvent(ShareInfo info) {
        if (info == null || tvRank == null) {
            return;
        }
        if (!StringUtils.isEmpty(info.getAvatar())) {
            ImageLoader2.loadImage(sdvAvatar, Uri.parse(info.getAvatar()));
        }
        iconVip.setVisibility(info.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        String rank = info.getRank();
        tvRank.setText(StringUtils.isEmpty(rank) || "0".equals(rank) ? "未上榜" : "第" + rank + "名");
        tvHot.setText(getString(R.string.popularity) + " " + (StringUtils.isEmpty(info.getHot()) ? "0" : info.getHot()));
        tvHotKing.setText(StringUtils.isEmpty(info.getText()) ? "" : info.getText());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    private class PopularityPagerAdapter extends FragmentPagerAdapter {

        PopularityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PopularityListFragment fragment = new PopularityListFragment();
            Bundle args = new Bundle();
            args.putInt("list_type", position);
            args.putInt("uid", uid);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
