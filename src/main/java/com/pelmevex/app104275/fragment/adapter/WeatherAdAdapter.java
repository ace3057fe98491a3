/*
 * Drives a pager of weather ad images from a list that setData replaces wholesale. instantiateItem
 * inflates one page per ad, gives it a randomly picked placeholder and loads its image. It shows
 * an ad badge when is_ad is 1, and on tap reports a statistic before jumping to the ad's target;
 * destroyItem removes the page view again.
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
import com.pelmevex.app104275.entity.weather.WeatherDetailDataEntity;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 天气的广告轮播图
 */
public class WeatherAdAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Used to vary the placeholder from page to page while images load.
     */
    private Random random;

    /**
     * Owned by the adapter: setData copies entries in rather than keeping the caller's list.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> adList;

    public WeatherAdAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        adList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return adList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView draweeImage = (SimpleDraweeView) view.findViewById(R.id.ad_image);
        ImageView imageView = (ImageView) view.findViewById(R.id.imv_ad);
        final WeatherDetailDataEntity.WeatherAdEntity adEntity = adList.get(position);
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = draweeImage.getHierarchy();
        // nextInt(7) yields an index from 0 to 6, and the same drawable serves as both the
        // placeholder and the failure image.
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        // Appending "" turns a null image value into the string "null" instead of passing null to
        // Uri.parse.
        draweeImage.setImageURI(Uri.parse(adEntity.getImg() + ""));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is reported with the ad's own id before navigation starts.
                AdvertisingStatistics.reportStatistics(adEntity.getId(), 2, 32);
                ScreenUtil.jump(context, adEntity.getTo_type(), "" + adEntity.getTo_id(), "", adEntity.getUrl(), 0, 0, "");
            }
        });
        if (adEntity.getIs_ad() == 1){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
        // Inserted at child index 0; the pager finds pages by the returned view, not by child
        // order.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the pager; a null
     * list throws at addAll.
     */
    public void setData(List<WeatherDetailDataEntity.WeatherAdEntity> list) {
        adList.clear();
        adList.addAll(list);
        notifyDataSetChanged();
    }
}
