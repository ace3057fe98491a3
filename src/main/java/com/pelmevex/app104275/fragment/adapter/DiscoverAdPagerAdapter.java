/*
 * Pages advertising images in a ViewPager. setData replaces the list, and instantiateItem inflates
 * one image page per entry. Each page loads its cover with a random placeholder, wires a click
 * that navigates and records statistics, and is added to the container. The page view itself is
 * the key object, so isViewFromObject compares by identity and destroyItem removes the object as a
 * view.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.view.PagerAdapter;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.discover.DiscoverDetailEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 发现-广告
 */

public class DiscoverAdPagerAdapter extends PagerAdapter{
    public Context context;
    public List<DiscoverDetailEntity> items;
    public LayoutInflater inflater;
    public Random random;

    public DiscoverAdPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.ad_image);
        ImageView imvAd = (ImageView) view.findViewById(R.id.imv_ad);
        final DiscoverDetailEntity entity = items.get(position);
        // The Random is created on first use and reused for later pages.
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // Picks a random placeholder from indexes 0 to 6, so PlaceholderDrawables.drawables must hold
        // at least seven entries.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setFailureImage(drawable);
        hierarchy.setPlaceholderImage(drawable);

        // Concatenation turns a null cover into the text null rather than passing null to
        // Uri.parse.
        imageView.setImageURI(Uri.parse("" + items.get(position).getCover()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks use the entity captured for this position, so each page opens its own
                // target and records its own id and name.
                ScreenUtil.jump(context, entity.getBelong_type(), "" + entity.getBelong_id(), "", entity.getUrl(), 0, "");
                AdvertisingStatistics.recordClick(context, 0, "10", String.valueOf(entity.getId()));
                AdvertisingStatistics.recordEntry(entity.getId(), "10", entity.getName());
            }
        });
        // Only is_ad equal to 1 shows the ad badge; every other value hides it.
        if (entity.getIs_ad() == 1) {
            imvAd.setVisibility(View.VISIBLE);
        } else {
            imvAd.setVisibility(View.GONE);
        }


        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The passed list is copied into the adapter's own list, so later changes to the caller's list
     * are not seen until setData runs again. A null list makes addAll throw.
     */
    public void setData(List<DiscoverDetailEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
