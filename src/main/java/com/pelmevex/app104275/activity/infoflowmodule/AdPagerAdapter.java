/*
 * Fills each page of an ad carousel. The image loads from the item's image value, and a visibility
 * icon and a remove badge appear only when the item's advert_show is above zero. Which constructor
 * built the adapter decides every listener: a non-null paiAdapter sends image taps to
 * AdItemClickListener and badge taps to AdCloseClickListener, otherwise AdvertClickListener and
 * AdvertRemoveListener are used. Those listeners read the stored fields back, so the fields stay
 * fixed for the adapter's life.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoCircleIndicator;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoPagerAdapter;
import com.pelmevex.app104275.wedgit.autoviewpager.AutoViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.List;

/**
 * Binds each ad page. It keeps the module adapter (main or pai carousel), pager, indicator, title
 * view and row position so the removal and close listeners can rebuild the carousel.
 */
public class AdPagerAdapter extends AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> {

    /**
     * Exactly one of adapter and paiAdapter is non-null, depending on the constructor; the bind
     * methods test paiAdapter to choose listeners.
     */
    final InfoFlowViewpagerAdMainAdapter adapter;
    final InfoFlowViewpagerAdPaiAdapter paiAdapter;
    final AutoViewPager pager;
    final AutoCircleIndicator indicator;
    final TextView titleView;
    /**
     * Row position that AdvertRemoveListener passes back to setupPagerOf when it rebuilds the
     * pager after removing a page.
     */
    final int position;

    public AdPagerAdapter(InfoFlowViewpagerAdMainAdapter adapter,Context context, List<InfoFlowViewPagerAdEntity.Item> objs, AutoViewPager pager, AutoCircleIndicator circleIndicator, TextView titleView, int position) {
        super(context, objs);
        this.adapter = adapter;
        this.paiAdapter = null;
        this.pager = pager;
        this.indicator = circleIndicator;
        this.titleView = titleView;
        this.position = position;
    }

    /**
     * Pai carousel: no title view; clicks and the close button go through the pai listeners.
     */
    public AdPagerAdapter(InfoFlowViewpagerAdPaiAdapter paiAdapter, Context context, List<InfoFlowViewPagerAdEntity.Item> objs, AutoViewPager pager, AutoCircleIndicator circleIndicator, int position) {
        super(context, objs);
        this.adapter = null;
        this.paiAdapter = paiAdapter;
        this.pager = pager;
        this.indicator = circleIndicator;
        this.titleView = null;
        this.position = position;
    }

    @Override
    public void bindVisibility(ImageView visibilityView, InfoFlowViewPagerAdEntity.Item obj) {
        // Any positive advert_show shows the icon; 0 or a negative value hides it with GONE, so it
        // takes no layout space.
        if (obj.getAdvert_show() > 0) {
            visibilityView.setVisibility(View.VISIBLE);
        } else {
            visibilityView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindImage(SimpleDraweeView image, int position, InfoFlowViewPagerAdEntity.Item obj) {
        // The concatenation turns the image value into a String, so a null becomes the text "null"
        // before ImageLoader2 builds the URL; the load asks for a 600 by 600 size.
        ImageLoader.load(image, ImageLoader2.getImageUrl(obj.getImage() + ""), 600, 600);
        if (paiAdapter != null) {
            image.setOnClickListener(new AdItemClickListener(this, obj));
        } else {
            image.setOnClickListener(new AdvertClickListener(this, obj));
        }
    }

    @Override
    public void bindBadge(ImageView removeAdvert, InfoFlowViewPagerAdEntity.Item obj) {
        // Uses the same advert_show rule as bindVisibility, and a listener is attached only when
        // the badge is shown.
        if (obj.getAdvert_show() > 0) {
            removeAdvert.setVisibility(View.VISIBLE);
            if (paiAdapter != null) {
                removeAdvert.setOnClickListener(new AdCloseClickListener(this));
            } else {
                removeAdvert.setOnClickListener(new AdvertRemoveListener(this));
            }
        } else {
            removeAdvert.setVisibility(View.GONE);
        }
    }


}
