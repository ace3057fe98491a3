package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoCircleIndicator;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoPagerAdapter;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.toolkit.image.ImageLoader;
import lib.toolkit.util.image.ImageUrlUtils;

import java.util.List;

/**
 * Page adapter for the carousel. It keeps the pager, indicator and row position so the close
 * button can rebuild the carousel in place.
 */
public class AdPagerAdapter extends AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>{
    public final InfoFlowViewpagerAdPaiAdapter adapter;
    public final AutoViewPager pager;
    public final int position;
    public final AutoCircleIndicator indicator;
    public AdPagerAdapter(InfoFlowViewpagerAdPaiAdapter adapter, Context context, List<InfoFlowViewPagerAdEntity.Item> items, AutoViewPager viewPager, AutoCircleIndicator indicator, int position) {
        super(context, items);
        this.adapter = adapter;
        this.pager = viewPager;
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void loadImage(SimpleDraweeView imageView, int i, InfoFlowViewPagerAdEntity.Item item) {
        // The image is requested at 600 by 600. The click listener is set again on each load, so
        // the view always opens the item it currently shows.
        ImageLoader.loadResized(imageView,ImageUrlUtils.formatUrl(item.getImage() + ""), 600, 600);
        imageView.setOnClickListener(new AdItemClickListener(this,item));
    }

    @Override
    public void setAdvertVisibility(ImageView ivAdClose,InfoFlowViewPagerAdEntity.Item item) {
        // The close icon appears only when advert_show is positive.
        if(item.getAdvert_show() > 0){
            ivAdClose.setVisibility(View.VISIBLE);
        }else {
            ivAdClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindAdvertView(ImageView ivAdClose,InfoFlowViewPagerAdEntity.Item item) {
        // Same visibility rule as setAdvertVisibility, plus the close handler. A hidden icon gets
        // no handler.
        if(item.getAdvert_show() > 0){
            ivAdClose.setVisibility(View.VISIBLE);
            ivAdClose.setOnClickListener(new AdCloseClickListener(this));
        }else {
            ivAdClose.setVisibility(View.GONE);
        }
    }
}
