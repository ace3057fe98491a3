/*
 * Pages a list of recommendation images in a ViewPager, using each inflated view as its own page
 * key. setData replaces the list. Because getItemPosition returns POSITION_NONE, every existing
 * page is then destroyed and rebuilt from the new data. Each page loads its image over a randomly
 * chosen placeholder and shows the ad marker when is_ad is 1. A tap reports a statistics event and
 * hands the ad's target to ScreenUtil.jump.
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
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendAdEntity;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiRecommendAdPagerAdapter extends PagerAdapter {
    private List<PaiFriendRecommendAdEntity.DataBean> ads;
    private LayoutInflater inflater;
    private Context context;
    private Random random;

    public PaiRecommendAdPagerAdapter(Context context) {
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
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) view.findViewById(R.id.ad_image);
        ImageView imageView = (ImageView) view.findViewById(R.id.imv_ad);
        final PaiFriendRecommendAdEntity.DataBean ad = ads.get(position);
        if (random == null) {
            random = new Random();
        }
        // Random placeholder drawable, also used when loading fails
        GenericDraweeHierarchy hierarchy = sdvAvatar.getHierarchy();
        // nextInt(7) yields indexes 0 to 6, so PlaceholderDrawables.drawables needs at least seven
        // entries. The same drawable serves as both placeholder and failure image.
        Drawable drable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drable);
        hierarchy.setFailureImage(drable);
        // Concatenating with "" turns a null image into the text "null", so Uri.parse is never
        // given null.
        sdvAvatar.setImageURI(Uri.parse(ad.getImg() + ""));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The statistics report is sent before navigation starts.
                AdvertisingStatistics.reportStatistics(ad.getId(), 2, 28);
                ScreenUtil.jump(context, ad.getTo_type(), ad.getTo_id() + "", "", ad.getUrl(), 0, 0, "");            }
        });
        // The separate ImageView marker is visible only when is_ad is exactly 1.
        if (ad.getIs_ad() == 1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The view is added to the container and also returned, and isViewFromObject matches pages
        // by that same reference.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and recreate every page on
        // notifyDataSetChanged, instead of keeping stale views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The argument must be non-null, since ArrayList.addAll dereferences it; the old pages are
     * cleared first.
     */
    public void setData(List<PaiFriendRecommendAdEntity.DataBean> ad) {
        ads.clear();
        ads.addAll(ad);
        notifyDataSetChanged();
    }
}
