/*
 * Previews twelve built-in backgrounds in a pager, starting at the index passed in the intent,
 * with the title showing the position as "n/12". Tapping the change button sends the current
 * one-based index to selectCover. When ret is 0, it stores that index as the current user's cover,
 * posts a CoverChangedEvent on the application bus and finishes. Views must be bound before
 * clearCurrentActivity, which sets the title and wires the pager and buttons.
 */
package com.pelmevex.app104275.activity.My;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.CoverChangedEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class PersonBgChangeActivity extends BaseActivity {
    public final static String SELECT_BG_INDEX = "select_bg_index";
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_change)
    RelativeLayout rl_change;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Zero-based pager index taken from the intent, defaulting to 0.
     */
    private int selectedIndex = 0;
    /**
     * Order matters: the image at index i is sent and stored as cover id i + 1, and the length is
     * the total shown in the title.
     */
    private int[] bgResIds = {
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12,
    };
    private BgPagerAdapter pagerAdapter;
    private UserApi2<SimpleReplyEntity> changeRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();
        ButterKnife.bind(this);
        selectedIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);

        clearCurrentActivity();
    }

    @Override
    protected void initView() {
    }

    /**
     * 初始化标题、背景预览及点击事件
     */
    private void clearCurrentActivity() {
        // updateTitle expects a one-based number, so index 2 shows "3/12".
        updateTitle(selectedIndex + 1);
        changeRequest = new UserApi2<>();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pagerAdapter = new BgPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter, since the pager can move to a page only once it has one.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGlobalAd();
            }
        });

    }

    /**
     * Builds "page/total" from the one-based page and the size of bgResIds.
     */
    private void updateTitle(int page) {
        String title = page + "/" + bgResIds.length;
        tv_title.setText(title);
    }

    private void loadGlobalAd() {
        // Converts the zero-based pager position to the server's one-based id: position 3 sends
        // "4" and stores cover 4.
        final int id = viewPager.getCurrentItem() + 1;
        changeRequest.selectCover(id + "", new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button stays disabled while the request runs to block repeat taps; it is
                // enabled again on error or a nonzero ret, while success finishes the screen.
                rl_change.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int status) {
                rl_change.setEnabled(true);
            }

            public void handleResponse(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    UserSession.getInstance().getCurrentUser().setCover(id);
                    // Other screens on the bus learn of the new cover through this event.
                    MyApplication.getBus().post(new CoverChangedEvent());
                    finish();
                } else {
                    rl_change.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class BgPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public BgPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bgResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView;
            View view = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_bg);
            imageView.setImageURI(Uri.parse("res:///" + bgResIds[position]));

            // The inflated view itself is returned as the page key, which isViewFromObject matches
            // by identity and destroyItem removes.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
