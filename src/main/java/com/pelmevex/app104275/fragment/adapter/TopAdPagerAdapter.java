/*
 * Supplies ad pages to a ViewPager. Each page shows an ad image with a random placeholder, plus an
 * ad badge when is_ad is 1. A tap jumps through ScreenUtil.jump and reports the ad's tag id to
 * AdvertisingStatistics. Pages are built in instantiateItem and removed in destroyItem, and the
 * page view itself serves as the key object.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.pai.PaiRecommendEntity;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopAdPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PaiRecommendEntity.DataEntity.TopAdEntity> ads;
    private Random random;

    public TopAdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        ads = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it adds to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(R.id.ad_image);
        //广告标志
        ImageView imv_ad = (ImageView) rootView.findViewById(R.id.imv_ad);
        final PaiRecommendEntity.DataEntity.TopAdEntity ad = ads.get(position);
        // Created here when random is null, before a placeholder index from 0 to 6 is drawn.
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        imageView.setImageURI(Uri.parse(ad.getTag_img() + ""));
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The thread id is sent as a string; the other arguments are the same for every
                // ad.
                ScreenUtil.jump(context, ad.getAd_type(), ad.getBbs_tid() + "", "", ad.getUrl(), 0, 0, "");
                //统计
                int tag_id = ad.getTag_id();
                AdvertisingStatistics.reportStatistics(tag_id, 2, 24);
            }
        });
        // Only 1 shows the ad badge; any other value hides it.
        if (ad.getIs_ad() == 1) {
            imv_ad.setVisibility(View.VISIBLE);
        } else {
            imv_ad.setVisibility(View.GONE);
        }
        container.addView(rootView, 0);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    public void setAds(List<PaiRecommendEntity.DataEntity.TopAdEntity> ads) {
        // Replaces the ads in the adapter's own list, so getCount reads the new size after
        // notifyDataSetChanged.
        this.ads.clear();
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }

}
