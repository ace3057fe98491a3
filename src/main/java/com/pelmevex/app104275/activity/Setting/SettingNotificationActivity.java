/*
 * Lets the user switch notification vibration and sound on or off. Each toggle writes its new
 * state to two stores: the application's notification settings and the chat SDK model. The
 * starting positions are read from AppConfig. initData attaches the listeners through
 * clearCurrentActivity and loadGlobalAd before initToggles sets the positions.
 */
package com.pelmevex.app104275.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.AppManager;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.wedgit.ToggleButton;

public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;
	@BindView(R.id.tool_bar)
	Toolbar toolbar;
	@BindView(R.id.setting_umeng_push_sock_togglebutton)
	ToggleButton btn_umeng_sock; // 是否震动.
	@BindView(R.id.setting_umeng_sound_togglebutton)
	ToggleButton btn_umeng_sound; // 是否开启声音.

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_notification);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
        initToggles();
    }

    private void clearCurrentActivity(){
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0); // 清除左右间距
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		loadGlobalAd();
    }

    private void loadGlobalAd(){
		rl_finish.setOnClickListener(this); // 返回.

		// 开启/关闭 消息震动.
		btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
			@Override
			public void onToggle(boolean openState) {
				if(openState) {
					// 开启消息震动
					MyApplication.getInstance().enableNotificationVibrate(true);
					AppManager.getInstance().getHXSDKModel().setMsgVibrateOn(true);
				}else{
					// 关闭消息震动
					MyApplication.getInstance().enableNotificationVibrate(false);
					AppManager.getInstance().getHXSDKModel().setMsgVibrateOn(false);
				}

			}
		});

		// 开启/关闭 消息声音.
		btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
			@Override
			public void onToggle(boolean openState) {
				if(openState) {
					// 开启消息声音
					MyApplication.getInstance().enableNotificationSound(true);
					AppManager.getInstance().getHXSDKModel().setMsgSoundOn(true);
				}else{
					// 关闭消息声音
					MyApplication.getInstance().enableNotificationSound(false);
					AppManager.getInstance().getHXSDKModel().setMsgSoundOn(false);
				}
			}
		});
    }

    private void initToggles() {
    	// 消息震动.
    	if(AppConfig.getInstance().isNotificationVibrateEnabled()){
			btn_umeng_sock.setToggleOn();//设置开
    	}else{
			btn_umeng_sock.setToggleOff();//设置关
    	}

    	// 消息声音.
    	if(AppConfig.getInstance().isNotificationSoundEnabled()){
			btn_umeng_sound.setToggleOn();//设置开
    	}else{
			btn_umeng_sound.setToggleOff();//设置关
    	}
    }

	@Override
	protected void initView() {

	}

    @Override
    public void onClick(View v) {
		if(v.getId() == R.id.rl_finish){
			finish();
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
