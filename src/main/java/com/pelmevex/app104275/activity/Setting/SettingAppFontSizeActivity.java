/*
 * Lets the user pick an app-wide text scale on a snapped slider, previewing it live on sample
 * text, and saves it on leaving. initData reads the stored scale under the key "font" into both
 * originFontSize and currentFontSize, then clearCurrentActivity sets up the slider and positions
 * it from that value. The slider listener updates currentFontSize, and onBackPressed writes it
 * back only if it differs, then reopens MainTabActivity with a restart flag.
 */
package com.pelmevex.app104275.activity.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

public class SettingAppFontSizeActivity extends BaseActivity {
	public static final float fontSize_default=1.00f;
	public static final float fontSize_3=1.08f;
	public static final float fontSize_4=1.16f;
	public static final float fontSize_5=1.24f;

	private SeekBar fontSizeSeekBar;

	private Toolbar toolbar;
	private RelativeLayout rlFinish;
	private SimpleDraweeView ivUserHead;
	private TextView tvTitle;
	private TextView tvContent1;
	private TextView tvContent2;
	private TextView tvContent3;
	@Override
	protected void initView() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settingappfontsize);
		fontSizeSeekBar = (SeekBar) findViewById(R.id.seekBar);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
		ivUserHead = (SimpleDraweeView) findViewById(R.id.iv_userhead);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent1 = (TextView) findViewById(R.id.tv_content1);
		tvContent2 = (TextView) findViewById(R.id.tv_content2);
		tvContent3 = (TextView) findViewById(R.id.tv_content3);

		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// originFontSize stays fixed for the life of the screen and serves as the preview divisor,
		// while currentFontSize changes with the slider.
		originFontSize = currentFontSize = AppConfig.getInstance().getFloat("font", 1.0f);
		clearCurrentActivity();
		rlFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (UserSession.getInstance().isLoggedIn()) {
			// Logged-in users see their face URL; others see a bundled resource image.
			ivUserHead.setImageURI(Uri.parse("" + UserSession.getInstance().getFaceUrl()));
		} else {
			ivUserHead.setImageURI(Uri.parse("res:///2131493297"));
		}
	}

	private int seekProgress;

	private float originFontSize = 1.00f;
	private float currentFontSize = 1.00f;

	private void clearCurrentActivity() {

		// A max of 70 gives eight snap points, 0 to 70 in steps of 10, each mapped to one scale
		// from 0.90 to 1.48.
		fontSizeSeekBar.setMax(70);
		fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int beishu = progress / 10;
				int yushu = progress % 10;

				Log.e("onStopTrackingTouch", "beishu==>" + beishu);
				Log.e("onStopTrackingTouch", "yushu==>" + yushu);

				int current = 0;

				// Rounds to the nearest multiple of 10, with halves going up: 34 gives 30 and
				// scale 1.16, while 35 gives 40 and scale 1.24.
				if (yushu >= 5) {
					current = beishu * 10 + 10;
				} else {
					current = beishu * 10;
				}
				switch (current) {
					case 0:
						currentFontSize = 0.90f;
						break;
					case 10:
						currentFontSize = 1.00f;
						break;
					case 20:
						currentFontSize = 1.08f;
						break;
					case 30:
						currentFontSize = 1.16f;
						break;
					case 40:
						currentFontSize = 1.24f;
						break;
					case 50:
						currentFontSize = 1.32f;
						break;
					case 60:
						currentFontSize = 1.40f;
						break;
					case 70:
						currentFontSize = 1.48f;
						break;
					default:
						currentFontSize = 1.0f;
						break;
				}

				// Preview size is the base size times current over saved scale, so at the saved
				// scale the title shows 21sp. With saved 1.16 and current 1.48 it shows
				// 21*1.48/1.16, about 26.8sp.
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,(21*currentFontSize)/originFontSize);
				tvContent1.setTextSize(TypedValue.COMPLEX_UNIT_SP,(17*currentFontSize)/originFontSize);
				tvContent2.setTextSize(TypedValue.COMPLEX_UNIT_SP,(17*currentFontSize)/originFontSize);
				tvContent3.setTextSize(TypedValue.COMPLEX_UNIT_SP,(17*currentFontSize)/originFontSize);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				seekProgress = seekBar.getProgress();
				Log.e("onStopTrackingTouch", "progress==>" + seekProgress);
				int beishu = seekProgress / 10;
				int yushu = seekProgress % 10;

				Log.e("onStopTrackingTouch", "beishu==>" + beishu);
				Log.e("onStopTrackingTouch", "yushu==>" + yushu);

				if (yushu >= 5) {
					seekProgress = beishu * 10 + 10;
				} else {
					seekProgress = beishu * 10;
				}
				Log.e("onStopTrackingTouch", "progress2==>" + seekProgress);

				// Moves the thumb onto the snap point; the rounding matches onProgressChanged, so
				// the preview already shows this scale.
				seekBar.setProgress(seekProgress);
			}
		});

		// Exact float compares against the same literals the listener assigns; a stored value
		// matching none of them starts the slider at 10, the 1.00 position.
		if (currentFontSize == 0.9f) {
			fontSizeSeekBar.setProgress(0);
		} else if (currentFontSize == 1.0f) {
			fontSizeSeekBar.setProgress(10);
		} else if (currentFontSize == 1.08f) {
			fontSizeSeekBar.setProgress(20);
		} else if (currentFontSize == 1.16f) {
			fontSizeSeekBar.setProgress(30);
		} else if (currentFontSize == 1.24f) {
			fontSizeSeekBar.setProgress(40);
		} else if (currentFontSize == 1.32f) {
			fontSizeSeekBar.setProgress(50);
		} else if (currentFontSize == 1.4f) {
			fontSizeSeekBar.setProgress(60);
		} else if (currentFontSize == 1.48f) {
			fontSizeSeekBar.setProgress(70);
		} else {
			fontSizeSeekBar.setProgress(10);
		}
	}

	@Override
	public void onBackPressed() {
		// Only a changed value is saved, flagged and followed by reopening MainTabActivity with
		// CLEAR_TOP and the extra restart=true; an unchanged value just finishes.
		if (AppConfig.getInstance().getFloat("font", 1.0f) != currentFontSize) {
			AppConfig.getInstance().putFloat("font", currentFontSize);
			AppConfig.getInstance().setFontSizeChanged(true);
			Intent intent = new Intent(context, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("restart",true);
			startActivity(intent);
		}
		finish();
	}
}
