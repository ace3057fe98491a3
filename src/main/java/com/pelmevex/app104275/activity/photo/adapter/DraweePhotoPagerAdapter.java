package com.pelmevex.app104275.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.photodraweeview.PhotoDraweeView;
import com.pelmevex.app104275.activity.photo.photodraweeview.PhotoTapListener;
import com.pelmevex.app104275.config.AppConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Serializable;
import java.util.List;

public class DraweePhotoPagerAdapter extends PagerAdapter {

	private Context context;

	private Activity activity;
	/**
	 * Plain file paths with no scheme; the same list object goes back as the "list" extra when a
	 * page is tapped.
	 */
	private List<String> urls;

	Drawable previewDrawable;
	Drawable loadingDrawable;
	Drawable backgroundDrawable;

	public DraweePhotoPagerAdapter(Context context, Activity activity,
								   List<String> urls) {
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
		final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
		// ResizeOptions lets the pipeline decode large files down to about screen size rather than
		// at full resolution.
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse("file://"+urls.get(position)))
				.setResizeOptions(new ResizeOptions(AppConstants.screenWidth,AppConstants.screenHeight))
				.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setOldController(photoView.getController())
				.setAutoPlayAnimations(true)
				.setImageRequest(imageRequest)
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
						super.onFinalImageSet(id, imageInfo, animatable);
						// A null ImageInfo leaves the view without an image size, so the method
						// returns early.
						if (imageInfo == null) {
							return;
						}
						// Passes the decoded width and height so the view can scale and zoom
						// relative to the real image.
						photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
					}
				})
				.build();
		photoView.setController(controller);
		photoView.setOnPhotoTapListener(new PhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				Intent intent = new Intent();
				// The cast makes putExtra store the list as a Serializable, so the list passed to
				// the constructor must be serializable at runtime.
				intent.putExtra("list", (Serializable) urls);
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();
			}
		});
		try{
			// An exception from addView is only logged, and the view is still returned to the
			// pager.
			container.addView(photoView, -1, -1);
		}catch (Exception e){
			e.printStackTrace();
		}
		return photoView;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
