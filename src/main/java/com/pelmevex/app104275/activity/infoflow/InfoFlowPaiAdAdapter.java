/*
 * A single-row vlayout delegate that shows an auto-scrolling ad carousel at a height given by the
 * caller, with no title line. vlayout binds through `onBindViewHolderWithOffset`, which calls
 * `bindAdHolder`, while the plain `onBindViewHolder` goes to the empty `bindPlaceholder`. Each
 * bind creates a new `AutoViewPagerAdapter` over `items` and attaches it to the pager. It restores
 * `currentIndex`, which the restart listener updates, so the carousel resumes at its last reported
 * page.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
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

public class InfoFlowPaiAdAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private List<InfoFlowViewPagerAdEntity.Item> items;
    /**
     * The height in pixels, since it is passed straight into the layout params, is applied to the
     * pager on every bind.
     */
    private int height;
    /**
     * This is the last position reported through `onRestart`. It is reapplied on each bind.
     */
    private int currentIndex = 0;

    public InfoFlowPaiAdAdapter(Context context,
                                InfoFlowViewPagerAdEntity entity,int height) {
        this.context = context;
        items = entity.getItems();
        this.height = height;
        currentIndex = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int i1) {
        bindAdHolder((BaseViewHolder) holder, position, i1);
    }


    public BaseViewHolder createAdHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout
                .item_info_flow_viewpager_ad_pai, viewGroup, false);
        return new BaseViewHolder(view);
    }

    protected void bindAdHolder(BaseViewHolder adHolder, int i, int
            holdermode) {
        final AutoViewPager viewPager = ((AutoViewPager) adHolder
                .getView(R.id.viewpager));
        final AutoCircleIndicator circleIndicator = ((AutoCircleIndicator) adHolder
                .getView(R.id.circleIndicator));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT,height );
        // The height goes on the pager itself rather than on its container, with the width set to
        // match the parent.
        viewPager.setLayoutParams(params);
        final AutoViewPagerAdapter<InfoFlowViewPagerAdEntity.Item> viewPagerAdapter = new
                AutoViewPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
                    @Override
                    public void bindImage(SimpleDraweeView view,
                                                     int position,
                                                     final InfoFlowViewPagerAdEntity.Item entity) {
                        String iconUrl = ImageLoader2.getImageUrl(entity.getImage());
                        // The resolved URL is loaded at a requested size of 600 × 600.
                        ImageLoader.load(view, iconUrl, 600, 600);


                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap opens the ad's target with its login requirement and then
                                // reports the click with the fixed codes 2 and 23.
                                ScreenUtil.openDirect(InfoFlowPaiAdAdapter.this.context, entity.getDirect(),
                                        entity.getNeed_login());
                                AdvertisingStatistics.reportStatistics(entity.getId(),
                                        2,
                                        23);
                            }
                        });
                    }

                    @Override
                    public void bindTag(final ImageView tagView,final InfoFlowViewPagerAdEntity.Item entity) {
                        // The tag is visible only when `advert_show` is positive.
                        if (entity.getAdvert_show() > 0) {
                            tagView.setVisibility(View.VISIBLE);
                        } else {
                            tagView.setVisibility(View.GONE);
                        }
                    }
                };

        // The order is: attach the new adapter, restore the saved page, then attach the indicator.
        viewPagerAdapter.setupViewPager(viewPager, viewPagerAdapter);
        viewPagerAdapter.setCurrentPosition(currentIndex);
        circleIndicator.setViewPager(viewPager);
        // The indicator is hidden for zero or one real items and shown for two or more.
        if (viewPagerAdapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                // Saving the position here lets the next bind call `setCurrentPosition` with the
                // page last reported.
                currentIndex = position;
            }
        });
    }


    @Override
    public int getItemViewType(int viewType) {

        // Every row of this adapter uses the constant view type 1010.
        return 1010;
    }

    @Override
    public int getItemCount() {
        // This adapter always contributes exactly one row.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound here, because all binding happens in `onBindViewHolderWithOffset`.
        bindPlaceholder((BaseViewHolder) holder, position);
    }

    public void bindPlaceholder(BaseViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdHolder(parent, viewType);
    }

}
