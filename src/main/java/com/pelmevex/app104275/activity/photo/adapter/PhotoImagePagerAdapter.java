/*
 * Shows images from URL strings, one PhotoImageView per page. A tap sets RESULT_OK with no data
 * and finishes the activity, so the context passed in must be an Activity. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.pelmevex.app104275.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.photoview.PhotoImageView.PhotoImageView;
import com.facebook.drawee.drawable.AutoRotateDrawable;

import java.util.List;

public class PhotoImagePagerAdapter extends PagerAdapter {

	private Context context;

	private Activity activity;
	private List<String> urls;

	Drawable previewDrawable;
	Drawable loadingDrawable;
	Drawable backgroundDrawable;

	public PhotoImagePagerAdapter(Context context, Activity activity, List<String> urls) {
		this.context = context;
		this.activity = activity;
		this.urls = urls;
		this.previewDrawable = ContextCompat.getDrawable(this.context, R.mipmap.preview_default);
		this.loadingDrawable = new AutoRotateDrawable(ContextCompat.getDrawable(this.context, R.mipmap.loading_01), 1000);
		this.backgroundDrawable = ContextCompat.getDrawable(this.context, R.color.black);
	}

	@Override
	public int getCount() {
		return this.urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoImageView imageView = new PhotoImageView(context);
		// Concatenating with "" always passes a String, and a null entry becomes the text "null".
		imageView.setImageUrl("" + urls.get(position));
		imageView.setOnTapListener(new PhotoImageView.TapListener() {
			@Override
			public void onTap() {
				((Activity) context).setResult(Activity.RESULT_OK);
				((Activity) context).finish();
			}
		});
		// Both -1 values are MATCH_PARENT, so the image fills the page.
		container.addView(imageView, -1, -1);
		return imageView;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as stale after notifyDataSetChanged and is rebuilt from the
		// current list.
		return POSITION_NONE;
	}

}
