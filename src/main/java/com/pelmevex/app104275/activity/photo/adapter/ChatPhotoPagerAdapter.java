/*
 * Shows chat images from a list of URLs, one zoomable PhotoImageView per page, created in
 * instantiateItem and removed in destroyItem. A tap sends message 1203 to the activity's handler
 * instead of closing anything itself. Once a page's image file is ready, a long press opens a save
 * dialog that all pages share.
 */
package com.pelmevex.app104275.activity.photo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveChatActivity;
import com.pelmevex.app104275.photoview.PhotoImageView.PhotoImageView;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.wedgit.dialog.ImageSaveDialog;

import java.io.File;
import java.util.List;

public class ChatPhotoPagerAdapter extends PagerAdapter {
	
	private Context context;
	/**
	 * Kept by reference, so getCount always reflects the list's current size.
	 */
	private List<String> urls;
	private PhotoSeeAndSaveChatActivity.ActivityHandler chatHandler;
	private ImageSaveDialog saveDialog;

	public ChatPhotoPagerAdapter(Context context, List<String> urls,
			PhotoSeeAndSaveChatActivity.ActivityHandler chatHandler) {
		this.context = context;
		this.urls = urls;
		this.chatHandler = chatHandler;
		saveDialog = new ImageSaveDialog(context);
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
		final PhotoImageView imageView = new PhotoImageView(context);
		imageView.setImageUrl(urls.get(position));
		imageView.setOnTapListener(new PhotoImageView.TapListener() {
			@Override
			public void onTap() {
				// The handler decides what a tap does; this adapter only reports it as message
				// 1203.
				chatHandler.sendEmptyMessage(1203);
			}
		});
		//获取图片的url，并且进行保存
		imageView.setOnFileReadyListener(new PhotoImageView.FileReadyListener() {
			@Override
			public void onFileReady(final File file, final String url) {
				LogUtil.d("onFileReady");
				// The long press is armed only after a non-null file arrives, and each press
				// rebinds the shared dialog to this page's file and URL.
				if (file != null) {
					imageView.setOnImageLongClickListener(new PhotoImageView.ImageLongClickListener() {
						@Override
						public void onImageLongClick() {
							LogUtil.d("url====>"+url);
							saveDialog.bindImage(file, url);
							saveDialog.show();							
						}
					});
				}
			}
		});
		// Both -1 values are MATCH_PARENT, so the image fills the page.
		container.addView(imageView, -1, -1);
		return imageView;
	}
}
