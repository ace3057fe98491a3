/*
 * Shows a single video toggle. Each change is stored in AppConfig and posted on the app bus as a
 * SwitchState carrying the new value, so bus subscribers can react. The toolbar is set up first,
 * then the listeners, and only then is the toggle moved to the stored position.
 */
package com.pelmevex.app104275.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.general.SwitchState;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.wedgit.ToggleButton;

public class SettingVideoActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;
	@BindView(R.id.tool_bar)
	Toolbar toolbar;
	@BindView(R.id.setting_video_togglebutton)
	ToggleButton btn_video; // 视频开关.

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        loadGlobalAd();
        bindListeners();
		// Runs last, after the toggle listener is attached in bindListeners.
		clearCurrentActivity();
    }

    @Override
    protected void initView() {

    }

    private void clearCurrentActivity(){
		// 视频开关状态.
		if(AppConfig.getInstance().getVideoSetting()){
			btn_video.setToggleOn();
		}else{
			btn_video.setToggleOff();
		}
    }

    private void loadGlobalAd(){
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0); // 清除左右间距
		getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void bindListeners() {
		rl_finish.setOnClickListener(this); // 返回.

		// 开启/关闭 视频开关, 并通知其他页面.
		btn_video.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
			@Override
			public void onToggle(boolean openState) {
				AppConfig.getInstance().setVideoSetting(openState);

				// A new SwitchState is posted on every change, carrying the same value just saved
				// to AppConfig.
				SwitchState st = new SwitchState();
				st.setEnabled(openState);
				MyApplication.getBus().post(st);
			}
		});
    }
    @Override
    public void onClick(View v) {
		if(v.getId() == R.id.rl_finish){
			finish();
		}
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
