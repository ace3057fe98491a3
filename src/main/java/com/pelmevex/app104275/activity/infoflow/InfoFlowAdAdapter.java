/*
 * A single-row vlayout delegate that shows an auto-scrolling ad carousel with a title above or
 * below it. vlayout binds through `onBindViewHolderWithOffset`, which calls `bindAdHolder`, while
 * the plain `onBindViewHolder` goes to the empty `bindPlaceholder`. Each bind builds a new
 * `AutoViewPagerAdapter` over the same `items` and swaps the page listener stored in the pager's
 * tag. It then restores `currentIndex`, which the pager's restart listener keeps up to date, so a
 * rebound carousel resumes at the page it last reported.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoCircleIndicator;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoViewPager;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoViewPagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoFlowAdAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private List<InfoFlowViewPagerAdEntity.Item> items;
    private int imageHeight;
    /**
     * This is the last position the pager reported through `onRestart`. It is reapplied on every
     * bind.
     */
    private int currentIndex = 0;

    public InfoFlowAdAdapter(Context context,
                             InfoFlowViewPagerAdEntity entity) {
        this.context = context;
        items = entity.getItems();
        // The height is computed once from the screen width. For example, a width of 1080 gives
        // 1080 / 2.38095 ≈ 453.6, which the cast truncates to 453. `AppConstants.screenWidth` must
        // already be set when this runs.
        imageHeight = (int) (AppConstants.screenWidth / 2.38095);
        currentIndex = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }


    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int i1) {
        // This is the path vlayout uses for binding, and all of the carousel setup happens in
        // `bindAdHolder`.
        bindAdHolder((BaseViewHolder) holder, position, i1);
    }


    public BaseViewHolder createAdHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout
                .item_info_flow_viewpager_ad_main, viewGroup, false);
        return new BaseViewHolder(view);
    }

    protected void bindAdHolder(BaseViewHolder adHolder, int i, int
            holdermode) {
        RelativeLayout relativeLayout = (RelativeLayout) adHolder
                .getView(R.id.rl_ad);
        AutoViewPager viewPager = ((AutoViewPager) adHolder
                .getView(R.id.viewpager));
        AutoCircleIndicator circleIndicator = ((AutoCircleIndicator) adHolder
                .getView(R.id.circleIndicator));
        final TextView titleView = ((TextView) adHolder.getView(R.id
                .tv_ad_title));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
        // The container is set to full width and the computed height on every bind.
        relativeLayout.setLayoutParams(params);
        final AutoViewPagerAdapter<InfoFlowViewPagerAdEntity
                .Item>
                viewPagerAdapter = new AutoViewPagerAdapter
                <InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void bindImage(SimpleDraweeView view,
                                             int position, final
                                             InfoFlowViewPagerAdEntity.Item entity) {
                String iconUrl = ImageLoader2.getImageUrl(entity.getImage());
                // The resolved image URL is loaded at a requested size of 600 × 600.
                ImageLoader.load(view, iconUrl, 600, 600);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the item's target through `openDirect`, passing its login
                        // requirement, and then reports the click with the fixed codes 2 and 23.
                        ScreenUtil.openDirect(InfoFlowAdAdapter.this.context, entity
                                .getDirect(), entity.getNeed_login());
                        AdvertisingStatistics.reportStatistics
                                (entity.getId(), 2, 23);
                    }
                });
            }

            @Override
            public void bindTag(ImageView tagView, InfoFlowViewPagerAdEntity.Item entity) {
                // The ad tag is shown only when `advert_show` is positive. Zero or a negative
                // value hides it.
                if (entity.getAdvert_show() > 0) {
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }
        };
        // The previous listener is kept in the pager's tag under `R.id.viewpager`. When a recycled
        // holder is rebound, the old listener is removed first. Otherwise listeners would pile up
        // and earlier ones would keep rewriting the title.
        ViewPager.OnPageChangeListener oldListener =
                (ViewPager.OnPageChangeListener) viewPager.getTag(R.id.viewpager);
        if (oldListener != null) {
            viewPager.removeOnPageChangeListener(oldListener);
        }
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions can exceed the item count, so the modulo maps them back. For
                // example, with 3 items, position 7 maps to item 1. With zero items the modulo
                // throws an `ArithmeticException`.
                int truePosition = position % items.size();
                titleView.setText(items.get(truePosition).getTitle());
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setTag(R.id.viewpager, pageChangeListener);
        // The order is: attach the new adapter, restore the saved position, then attach the
        // indicator to the pager.
        viewPagerAdapter.setupViewPager(viewPager, viewPagerAdapter);
        viewPagerAdapter.setCurrentPosition(currentIndex);
        circleIndicator.setViewPager(viewPager);
        // The indicator is hidden when there are zero or one real items and shown for two or more.
        if (viewPagerAdapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                // Saving the position here is what lets the next `bindAdHolder` call resume at the
                // same page.
                currentIndex = position;
            }
        });

    }


    @Override
    public int getItemViewType(int viewType) {

        // Every row of this adapter uses the constant view type 1009.
        return 1009;
    }

    @Override
    public int getItemCount() {
        // This adapter always contributes exactly one row, the carousel.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding through this path does nothing, because the carousel is bound only in
        // `onBindViewHolderWithOffset`.
        bindPlaceholder((BaseViewHolder) holder, position);
    }

    public void bindPlaceholder(BaseViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdHolder(parent, viewType);
    }

}
