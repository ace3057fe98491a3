/*
 * Edits the reward text held on the application's gold level entity and saves it to the server. On
 * open, the stored text is put into the input, with a missing or blank value becoming an empty
 * string. A text watcher restyles the save button as the input empties or fills. Saving sends the
 * text, replacing a blank one with a default string resource. On ret 0 it writes the text back to
 * the local entity and closes the screen.
 */
package com.pelmevex.app104275.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

public class SettingRewardActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;
	@BindView(R.id.tv_toolbar_title)
	TextView tv_toolbar_title;
	@BindView(R.id.btn_save)
	Button btn_save;
	@BindView(R.id.reward_content)
	EditText reward_content;

	private String rewardText;
	private UserApi2<BaseResultEntity> dataRequest;
	private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
		loadGlobalAd();
    }
	private void clearCurrentActivity(){
		// Any exception while reading the stored text, such as a missing gold level entity, leaves
		// the input empty.
		try{
			rewardText = MyApplication.getInstance().getGoldLevelEntity().getReward_txt();
		}catch (Exception e){
			rewardText = "";
		}
		// A whitespace-only value such as "  " trims to empty and is reset to "", so the box
		// starts clear.
		if(rewardText == null || StringUtils.isEmpty(rewardText.trim())){
			rewardText = "";
		}

		// 打赏内容输入框监听
		reward_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the look changes; the click listener stays attached, so saving empty input
				// still goes through saveReward and its default text.
				if (StringUtils.isEmpty(s.toString())) {
					btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner); // 不可点击.
					btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
				} else {
					btn_save.setBackgroundResource(R.drawable.shape_can_send_btn); // 可点击.
					btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
				}
			}
		});

		// Set after the watcher is attached, so the watcher fires and the button style matches the
		// preloaded text.
		reward_content.setText(rewardText);


		dataRequest = new UserApi2<>();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在修改...");

		tv_toolbar_title.setText("打赏设置");
		btn_save.setText("保存");
	}

    private void loadGlobalAd(){
		rl_finish.setOnClickListener(this); // 返回.
		btn_save.setOnClickListener(this);
    }

	@Override
	protected void initView() {
	}
	@Override
    public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_save) {
			saveReward();

		} else if (id == R.id.rl_finish) {
			finish();
		}
	}

	private void saveReward(){
		rewardText = reward_content.getText().toString();
		// Example: input "   " is not empty, but trims to empty, so the default reward title
		// string is sent instead.
		if (StringUtils.isEmpty(rewardText)
				|| StringUtils.isEmpty(rewardText.trim())) {
			// 用户编辑的内容为空时，使用默认文案
			rewardText = getString(R.string.default_reward_setting_title);
		}

		dataRequest.setRewardText(rewardText,new ApiResultCallback() {
			@Override
			public void onBefore(Request formEncodingBuilder) {
				super.onBefore(formEncodingBuilder);
				// An already showing dialog is dismissed before being shown again for this
				// request.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog.show();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(Object obj) {
				handleResult((BaseResultEntity) obj);
			}

			public void handleResult(BaseResultEntity resultEntity) {
				super.onSuccess(resultEntity);
				// On a non-zero ret the dialog is closed in onAfter and the screen stays open,
				// with no message shown.
				if (resultEntity.getRet() == 0) {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// progressDialog is created in clearCurrentActivity, so on success this
						// branch runs, updating the cached text before the screen closes.
						MyApplication.getInstance().getGoldLevelEntity().setReward_txt(rewardText);
						finish();
					}
				}
			}
		});

	}
    @Override
    public void onBackPressed() {
        finish();
    }
}
