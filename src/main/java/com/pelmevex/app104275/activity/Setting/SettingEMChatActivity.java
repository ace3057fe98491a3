/*
 * Shows the chat settings screen: a speaker toggle backed by the chat SDK model, and a list of
 * alert settings fetched from the server. initData binds the views, registers on the app bus and
 * sets up the toolbar and toggle listener. It then sets the toggle from the model, builds the list
 * and sends the first request. Each response goes through showEntity: on the first load it swaps
 * the loading view for content or a retry button, and otherwise it only appends rows. Later
 * reloads come from OffsetHolder events on the bus. isFirstLoad is shared by the callbacks and
 * decides whether loading and failure are shown at all.
 */
package com.pelmevex.app104275.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.AppManager;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Setting.adapter.SettingEMChatAdapter;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.easemob.EaseHXSDKModel;
import com.pelmevex.app104275.entity.my.SettingEMChatEntity;
import com.pelmevex.app104275.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

/**
 * 设置聊天.
 */
public class SettingEMChatActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;

	@BindView(R.id.tool_bar)
	Toolbar toolbar;
	@BindView(R.id.setting_easemob_msg_speaker_togglebutton)
	ToggleButton setting_easemob_msg_speaker_togglebutton;

	@BindView(R.id.recyclerView_emchat)
    RecyclerView recyclerView;
    private SettingEMChatAdapter chatAdapter;
    private UserApi2<SettingEMChatEntity> dataRequest;
	private EaseHXSDKModel sdkModel;
    private String chatTitle;
    // 是否第一次进来加载
    private boolean isFirstLoad = true;
    // 加载中为 false
    private boolean isNotLoading = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_emchat);
        ButterKnife.bind(this);
        // Registration lets the bus deliver OffsetHolder events to onEvent; onDestroy unregisters
        // before super.onDestroy.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        // Must run before initViews, because it assigns sdkModel, which initViews reads at once;
        // swapping the two would dereference a null model.
        clearCurrentActivity();
		initViews();
        loadData();
    }

    private void clearCurrentActivity(){
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0); // 清除左右间距
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The local class name is the key passed to getAlertSetList, so renaming or moving the class
		// changes the request.
		chatTitle = getLocalClassName();
		sdkModel = AppManager.getInstance().getHXSDKModel();
		loadGlobalAd();
    }

    private void loadGlobalAd(){
		rl_finish.setOnClickListener(this); // 返回.
		// 声音开关.
		setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
			@Override
			public void onToggle(boolean openState) {
				// The listener both redraws the button and writes the new state through to the SDK
				// model, so the model stays the source for the next visit's initial state.
				if(openState){
					setting_easemob_msg_speaker_togglebutton.setToggleOn();//设置开
					AppManager.getInstance().getHXSDKModel().setMsgSpeakerOn(true);
				}else{
					setting_easemob_msg_speaker_togglebutton.setToggleOff();//设置关
					AppManager.getInstance().getHXSDKModel().setMsgSpeakerOn(false);
				}
			}
		});
    }

	private void initViews() {
		// The initial toggle position mirrors the stored speaker flag rather than any server data.
		if(sdkModel.isMsgSpeakerOn()){
			setting_easemob_msg_speaker_togglebutton.setToggleOn();
		}else{
			setting_easemob_msg_speaker_togglebutton.setToggleOff();
		}
        dataRequest = new UserApi2<SettingEMChatEntity>();
        chatAdapter = new SettingEMChatAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chatAdapter);
	}

    private void loadData() {
        // chatTitle, the local class name, is sent as the request key; every reload reuses it.
        dataRequest.getAlertSetList(chatTitle, new ApiResultCallback() {
            @Override
            public void onBefore(Request formEncodingBuilder) {
                super.onBefore(formEncodingBuilder);
                // isNotLoading is false from onBefore until onAfter, which covers the whole
                // request.
                isNotLoading = false;
                // Only the first load shows the full-screen loading view; reloads triggered by the
                // bus run without visible progress.
                if(isFirstLoad){
                    loadingView.showLoading();
                }
            }
            @Override
            public void onSuccess(Object obj) {
                handleResult((SettingEMChatEntity)obj);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isNotLoading = true;
            }

            @Override
            public void onError(Request request, Exception e, int failType) {
                // After a successful first load, errors are dropped with no message, and the rows
                // already shown stay.
                if(isFirstLoad){
                    loadingView.showFailed(failType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }
            }

            // Calls the base onSuccess with the typed entity first, then renders it.
            public void handleResult(SettingEMChatEntity emChatEntity) {
                super.onSuccess(emChatEntity);
                showEntity(emChatEntity);
            }
        });
    }

    private void showEntity(SettingEMChatEntity emChatEntity){
        // A non-zero ret is treated as failure, and that code is passed to showFailed as the fail
        // type.
        if(emChatEntity.getRet() != 0){
            if(isFirstLoad){
                loadingView.showFailed(emChatEntity.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        } else {
            if(isFirstLoad){
                loadingView.dismissLoadingView();
                // The flag flips only on a ret-0 response, so a failed first attempt keeps the
                // retry view active for the next try.
                isFirstLoad = false;
            }
            // A null or empty data list leaves the adapter untouched; otherwise the rows are
            // appended to what it already holds.
            if(emChatEntity.getData() != null && emChatEntity.getData().size() != 0) {
                chatAdapter.addData(emChatEntity.getData());
            }
        }
    }

    /**
     * The event's contents are ignored; any posted OffsetHolder just triggers another request.
     */
    public void onEvent(OffsetHolder offset) {
        loadData();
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
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
