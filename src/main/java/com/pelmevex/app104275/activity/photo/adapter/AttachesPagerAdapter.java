/*
 * Pages through a list of attachments and shows each one either as a zoomable image or, when the
 * entry has a video URL, as a cover picture with a play button that downloads and then plays the
 * video. Entries are appended through addAttaches. instantiateItem picks the page type for each
 * position and records the view in a position-keyed SparseArray, which destroyItem later reads to
 * remove it. Playing a video first posts a message (what=1, obj=the video view) to the supplied
 * handler, then fetches the file through DownloadManager and starts playback on the UI thread once
 * a local path arrives. A tap on a page finishes the activity, and a long press opens a save
 * dialog for the loaded image or the downloaded video.
 */
package com.pelmevex.app104275.activity.photo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.download.DownloadCallback;
import com.pelmevex.app104275.base.download.DownloadManager;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.photoview.PhotoImageView.PhotoImageView;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.dialog.ImageSaveDialog;
import com.pelmevex.app104275.wedgit.dialog.SaveVideoDialog;
import com.pelmevex.app104275.wedgit.listVideo.widget.CircleProgressView;
import com.pelmevex.app104275.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AttachesPagerAdapter extends PagerAdapter {

	
	private Context context;
	
	/**
	 * Backing list for the pages; getCount returns its size, so pager positions index straight
	 * into it.
	 */
	private List<AttachesEntity> attaches = new ArrayList<AttachesEntity>();
	
	private Activity activity;
	
	private Drawable previewDrawable;
	private Drawable loadingDrawable;
	private Drawable backgroundDrawable;
	/**
	 * Receives a message with what=1 and the TextureVideoView as obj each time playVideo runs.
	 */
	private Handler handler;
	
	/**
	 * Pages that are currently instantiated, keyed by pager position; instantiateItem fills it and
	 * destroyItem empties it.
	 */
	private final SparseArray<View> views;
	
	private ImageSaveDialog saveDialog;
	private SaveVideoDialog videoDialog;
	
	/**
	 * Video URL to start without a tap; it is cleared once a page with that URL has begun playing
	 * it.
	 */
	private  String playingUrl;
	
	@SuppressWarnings("deprecation")
	public AttachesPagerAdapter(Context context, Activity activity,Handler handler, String playingUrl){
		this.context = context;
		this.activity = activity;
		this.handler = handler;
		this.playingUrl = playingUrl;
		views = new SparseArray<View>();
		this.previewDrawable = ContextCompat.getDrawable(this.context, R.mipmap.preview_default);
		// Wraps the loading frame so it spins one full turn every 1000 ms.
		this.loadingDrawable = new AutoRotateDrawable(ContextCompat.getDrawable(this.context, R.mipmap.loading_01), 1000);
		this.backgroundDrawable = ContextCompat.getDrawable(this.context, R.color.black);
		saveDialog = new ImageSaveDialog(context);
		videoDialog = new SaveVideoDialog(context);
	}
	
	@Override
	public int getCount() {
		return this.attaches.size();
	}
	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override 
    public void destroyItem(ViewGroup container, int position, Object object) { 
        // Looks the view up by position instead of casting object; both refer to the same view
        // because instantiateItem stores and returns it together.
        View view = views.get(position);
        views.remove(position);
        container.removeView(view);
        Log.e("JDOE","destroyItem========"+position);
	}
	
	/**
	 * Appends rather than replaces, so existing positions keep their entries; notifyDataSetChanged
	 * lets the pager pick up the larger count.
	 */
	public void addAttaches(List<AttachesEntity> attaches){
		this.attaches.addAll(attaches);
		this.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final AttachesEntity entity = attaches.get(position);
		final String big_url = entity.getBig_url();
		View view = null;;
		// An empty video URL means the entry is a still picture, and any other value builds the
		// video page.
		boolean noVideo = StringUtils.isEmpty(entity.getVideo_url());
		if (noVideo) {
			// 图片
			view = createImageView(big_url);
		} else {
			// 视频
			try {
				view = createVideoView(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		views.put(position, view);
		// Both -1 values are MATCH_PARENT, so each page fills the pager.
		container.addView(view, -1, -1);
		return view;
	}

	//创建一个视频播放的view
	@SuppressLint("InflateParams")
	private View createVideoView(final AttachesEntity entity) {
		// Inflated without a parent, so the layout params are supplied later by the addView call
		// in instantiateItem.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_video_play, null);
		final  TextureVideoView videoView = (TextureVideoView)view.findViewById(R.id.videoview_display);
		final SimpleDraweeView coverView = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
		final CircleProgressView progressView = (CircleProgressView) view.findViewById(R.id.circleProgressView);
		final RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
		final ImageView playButton = (ImageView) view.findViewById(R.id.imv_play);
		// Until the video has downloaded, a tap anywhere on the page closes the viewer; onSuccess
		// later sets the same close action again and adds a long press.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {

			@Override
			public void onPrepared(MediaPlayer player) {
				// Below KitKat the cover fades 200 ms after the player is prepared; from KitKat
				// on, onInfo hides the cover when the first frame renders instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					LogUtil.d("ready to start");
					videoView.postDelayed(new Runnable() {
						@Override
						public void run() {
							AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
							alphaAnimation.setDuration(500);
							coverView.startAnimation(alphaAnimation);
							coverView.setVisibility(View.INVISIBLE);
						}
					}, 200);

				}
			}

			@Override
			public void onCompletion(MediaPlayer player) {
				LogUtil.d("onCompletion");
			}

			@Override
			public boolean onInfo(MediaPlayer player, int whatInfo, int extra) {
				// Only the first-rendered-frame event fades the cover, and the visibility check
				// keeps the 500 ms fade from running a second time.
				if (whatInfo == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
					if (coverView.getVisibility() == View.VISIBLE) {
						LogUtil.d("ready to start");
						AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
						alphaAnimation.setDuration(500);
						coverView.startAnimation(alphaAnimation);
						coverView.setVisibility(View.INVISIBLE);
					}
				}
				return false;
			}

			@Override
			public boolean onError(MediaPlayer player, int arg1, int arg2) {
				Toast.makeText(context, "播放出错，错误码 " + arg1, Toast.LENGTH_SHORT).show();
				return false;
			}

			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int percent) {
			}

			@Override
			public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
			}
		});
		// Gives the cover the same fitted size the video view gets later, so the picture sits
		// where the video will appear.
		resizeDraweeView(entity, coverView);
		if (!StringUtils.isEmpty(entity.getBig_url())) {
			Uri uri = Uri.parse(entity.getBig_url());
			coverView.setImageURI(uri);
		}
		// The page whose video URL equals playingUrl shows the spinner and starts downloading at
		// once; every other video page waits for a tap on the play button.
		if(!StringUtils.isEmpty(playingUrl) && entity.getVideo_url().equals(playingUrl)){
			playButton.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			playVideo(videoView, progressView, rootLayout, entity, playButton);
			// Clearing playingUrl means only the first page built for that URL starts by itself,
			// and a rebuilt page waits for a tap.
			playingUrl = "";
		}else{
			playButton.setVisibility(View.VISIBLE);
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressView.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
					playVideo(videoView, progressView, rootLayout, entity, playButton);
				}
			});
		}
		// When playback stops and the entry has a cover URL, the cover and play button are shown
		// again on the UI thread, and the new click listener calls playVideo to play the video
		// again.
		videoView.setVideoPlayStopCallback(new TextureVideoView.VideoPlayStopCallback() {
			
			@Override
			public void onVideoPlayStop() {
				if (!StringUtils.isEmpty(entity.getBig_url())){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								coverView.setVisibility(View.VISIBLE);
								Uri uri = Uri.parse(entity.getBig_url());
								coverView.setImageURI(uri);
								
								//显示视频中间的播放图标
								playButton.setVisibility(View.VISIBLE);
								playButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										playButton.setVisibility(View.GONE);
										playVideo(videoView, progressView, rootLayout, entity,playButton);
									}
								});
							}catch (Exception e) {
							}
						}
					});
				}
			}
		});
		videoView.setVideoPlayStartCallback(new TextureVideoView.VideoPlayStartCallback() {

			@Override
			public void onVideoPlayStart() {
				// Routed through runOnUiThread so the play button is only touched on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						//隐藏视频中间的播放图标
						playButton.setVisibility(View.GONE);
					}
				});
			}
		});
		return view;
	}


	/**
	 * Sends the handler message first and then downloads the video; each view change that depends
	 * on the download is posted to the UI thread or to the progress view.
	 */
	private void playVideo(final TextureVideoView videoView, final CircleProgressView progressView,
						   final RelativeLayout rootLayout,final AttachesEntity entity, final ImageView playButton) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = videoView;
		handler.sendMessage(msg);
		DownloadManager.getInstance().download(entity.getVideo_url(),new DownloadCallback() {

			@Override
			protected void onStart(okhttp3.Call call) {
			}

			@Override
			protected void onSuccess(final String path) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The video view is sized only once the file is ready, using the same fit
						// rule as the cover.
						resizeVideoView(entity, videoView);
						progressView.setVisibility(View.GONE);
						videoView.setVideoPath(path);
						videoView.start();
						if (playButton != null) {
							playButton.setVisibility(View.GONE);
						}
						rootLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.finish();
							}
						});
						// videoDialog is shared by every page, so a long press saves whichever
						// video path was bound most recently.
						videoDialog.bindVideoPath(path);
						rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								videoDialog.show();
								return true;
							}
						});

					}
				});

			}


			@Override
			protected void onFailure(String msg) {
				// A failed download closes the whole viewer instead of returning the page to its
				// play button.
				activity.finish();
			}

			@Override
			protected void onProgress(final long currentBytes, final long totalBytes, boolean done) {
				progressView.post(new Runnable() {
					@Override
					public void run() {
						// Progress is the fraction of bytes received, for example 2,500,000 of
						// 10,000,000 gives 0.25.
						progressView.setProgress(currentBytes * 1.0f / totalBytes);
						LogUtil.i("progress>>>" + currentBytes * 1.0f / totalBytes);
					}
				});
			}
		});
	}

	/**
	 * Builds an image page: a tap closes the viewer, and the long-press save action is only armed
	 * once PhotoImageView reports a loaded file.
	 */
	private View createImageView(String bigUrl) {
		final PhotoImageView imageView = new PhotoImageView(context);
		imageView.setImageUrl(bigUrl);
		imageView.setOnTapListener(new PhotoImageView.TapListener() {
			@Override
			public void onTap() {
				activity.finish();
			}
		});
		//获取图片的url，并且进行保存
		imageView.setOnFileReadyListener(new PhotoImageView.FileReadyListener() {
			@Override
			public void onFileReady(final File file, final String url) {
				// A null file leaves the long press unset, so there is no save dialog for an image
				// that never loaded.
				if (file != null) {
					imageView.setOnImageLongClickListener(new PhotoImageView.ImageLongClickListener() {
						@Override
						public void onImageLongClick() {
							saveDialog.bindImage(file, url);
							saveDialog.show();
						}
					});
				}
			}
		});
		return imageView;
	}


	/**
	 * drawee显示图片，需要重新设置大小
	 * @param entity
	 * @param coverView
	 */
	private void resizeDraweeView(AttachesEntity entity, SimpleDraweeView coverView) {
		// Fits the media inside the screen while keeping its aspect ratio. For a 1080x1920 screen
		// (ratio 1.78), an 800x600 image (0.75) is not taller than the screen, so it becomes 1080
		// wide and 1080*600/800 = 810 high. A 600x1600 image (2.67) is taller, so it becomes 1920
		// high and 1920*600/1600 = 720 wide.
		DisplayMetrics dm = null;
		// From API 17, getRealMetrics reports the full display size; older versions fall back to
		// getMetrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		int imgHeight = entity.getHeight();
		int imgWidth = entity.getWidth();
		// If either stored dimension is zero, the screen size is used instead, which makes both
		// ratios equal and fills the screen.
		if(imgHeight == 0 || imgWidth == 0){
			imgWidth =  dm.widthPixels;
			imgHeight = dm.heightPixels;
		}
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		float screenRat = screenHeight * 1.0f / screenWidth;
		float imgRat = imgHeight * 1.0f / imgWidth;
		if (imgRat > screenRat) {
			imgWidth = (int) (1.0f * screenHeight * imgWidth / imgHeight);
			imgHeight = screenHeight;
		} else {
			imgHeight = (int) (1.0f * screenWidth * imgHeight / imgWidth);
			imgWidth = screenWidth;
		}
		ViewGroup.LayoutParams lp =  coverView.getLayoutParams();
		lp.width = imgWidth;
		lp.height = imgHeight;
		coverView.setLayoutParams(lp);
	}

	/**
	 * Applies the same fit-to-screen rule as resizeDraweeView to the video view, then logs the
	 * resulting size.
	 */
	private void resizeVideoView(AttachesEntity entity, TextureVideoView videoView) {
		DisplayMetrics dm = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		int imgHeight = entity.getHeight();
		int imgWidth = entity.getWidth();
		if(imgHeight == 0 || imgWidth == 0){
			imgWidth =  dm.widthPixels;
			imgHeight = dm.heightPixels;
		}
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		float screenRat = screenHeight * 1.0f / screenWidth;
		float imgRat = imgHeight * 1.0f / imgWidth;
		if (imgRat > screenRat) {
			imgWidth = (int) (1.0f * screenHeight * imgWidth / imgHeight);
			imgHeight = screenHeight;
		} else {
			imgHeight = (int) (1.0f * screenWidth * imgHeight / imgWidth);
			imgWidth = screenWidth;
		}
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		lp.width = imgWidth;
		lp.height = imgHeight;
		LogUtil.d("screen width:" + context.getResources().getDisplayMetrics().widthPixels);
		LogUtil.d("video width:" + lp.width);
		LogUtil.d("video height:" + lp.height);
		videoView.setLayoutParams(lp);

		
	}

}
