/*
 * Lets a logged-in user bind a phone number to the account, or replace the current one, using a
 * phone number, an optional picture captcha and an SMS code. Setup starts in initData and waits
 * for the AppConfig2 base settings. onBaseSettingSucceed then sets up the country-code row, the
 * phone length limit and the text watchers, and calls loadPicCodeStatus to ask the server whether
 * a picture captcha is required. The send button requests an SMS code and starts a 90-second
 * countdown. The bind button submits changePhone; on success the cached user is updated,
 * UserInfoChangedEvent is posted and the screen closes. The fields picCodeOpen, nationalEnabled,
 * smsTimer and bindResult are shared by the watchers, the click handlers and finish.
 */
package com.pelmevex.app104275.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.login.SelectCountryActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.data.ThirdLoginEventHolder.NamedFlag;
import com.pelmevex.app104275.data.UserInfoChangedEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PhoneUtils;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.squareup.okhttp.Request;

/**
 * Acts as its own click listener for tv_national, ll_manager and the ButterKnife-bound buttons, as
 * the focus listener that recolours the dividers under the inputs, and as the base-setting
 * listener that triggers the form setup.
 */
public class BindPhoneActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        AppConfig2.BaseSettingListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Holds the dialing prefix shown beside the phone input. The send and bind code read it back
     * as captchaPhone and put it in front of the number when country codes are on.
     */
    @BindView(R.id.tv_phone_title)
    TextView tv_phone_title;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;
    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;
    @BindView(R.id.btn_bind)
    Button btn_bind;
    @BindView(R.id.edit_check)
    EditText edit_check;
    /**
     * Shows the picture captcha, reloaded from ApiUrls.userAuthCodeUrl by refreshPicCode.
     */
    @BindView(R.id.img_check)
    ImageView img_check;// 验证码
    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;
    /**
     * Hidden unless the captcha status reply reports open == 1.
     */
    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;
    /**
     * Shows the selected country name. When country codes are enabled, tapping it opens
     * SelectCountryActivity, and the choice comes back through onEvent.
     */
    @BindView(R.id.tv_national)
    TextView tv_national;
    @BindView(R.id.ll_national)
    LinearLayout ll_national;
    @BindView(R.id.ll_manager)
    LinearLayout ll_manager;// 客服
    @BindView(R.id.divider_phone)
    View divider_phone;
    @BindView(R.id.divider_pic_code)
    View divider_pic_code;
    @BindView(R.id.divider_sms_code)
    View divider_sms_code;
    @BindView(R.id.divider_national)
    View divider_national;
    @BindView(R.id.line)
    View line;// 分割线

    /**
     * Created lazily and shared by both SMS-send paths and submitBind.
     */
    private AccountApi<SimpleReplyEntity> accountApi;
    /**
     * Created on the first status load and reused when a failed load is retried.
     */
    private AccountApi<VerifyCodeEntiry> picCodeStatusApi;
    /**
     * Non-null only while the resend countdown runs. While it is set, setSendButtonState ignores
     * every call, so text changes cannot overwrite the countdown label. onFinish sets it to null
     * and onDestroy cancels it.
     */
    private CountDownTimer smsTimer;
    /**
     * Read from the session when the settings arrive. An empty value makes submitBind send bind
     * type 1; anything else sends type 3.
     */
    private String currentPhone;
    /**
     * Stays 0 until the captcha status reply arrives; 1 means a picture captcha is required. For
     * any other value, the send button click makes no request.
     */
    private int picCodeOpen=0;
    /**
     * Comes from the "webview_bind_phone" extra. When true, finish reports the outcome on the bus
     * as a NamedFlag.
     */
    private boolean fromWebview=false;
    /**
     * Both come from the launching intent and are returned inside the NamedFlag posted by finish.
     */
    private String functionName,tag;
    /**
     * True only when the base settings have open_national > 0. It decides whether the prefix is
     * sent with the number and which length check applies.
     */
    private boolean nationalEnabled=false;
    /**
     * submitBind resets it to 0 and a successful bind sets it to 1; finish turns it into the
     * flag's enabled state.
     */
    private int bindResult=0;
    /**
     * True only when the screen was opened with ACTION_VIEW and is the root of its task. In that
     * case back goes to returnToMainTab instead of just closing.
     */
    private boolean isTaskRoot=false;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here because initView is empty. ButterKnife.bind must come after
        // setContentView so the annotated views can be found.
        this.setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        // Registration is needed so onEvent(CountryDetailEntity) receives the country picked in
        // SelectCountryActivity. onDestroy unregisters.
        MyApplication.getBus().register(this);
        toolbar.setContentInsetsAbsolute(0,0);
        setSlidrCanBack();
        fromWebview=getIntent().getBooleanExtra("webview_bind_phone",false);
        functionName=getIntent().getStringExtra("functionName");
        tag=getIntent().getStringExtra("tag");
        // A logged-out user gets failure code 1122 with a tap-to-login action. The early return
        // skips registering the base-setting listener, so the form stays unset until onResume sees
        // a login.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLoggedIn()) {// 未登录
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }

        // isTaskRoot is only recorded for ACTION_VIEW launches; in every other case it keeps its
        // default of false.
        if(getIntent()!=null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
            if(isTaskRoot()){
                isTaskRoot=true;
            }else{
                isTaskRoot=false;
            }

        }

        // The form is configured only from the onBaseSettingSucceed callback, never directly here.
        AppConfig2.getInstance().setBaseSettingListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts setup when the user comes back logged in while a failure view is showing, for
        // example after returning from LoginActivity. Any failure state qualifies, not only the
        // logged-out one.
        if (loadingView != null && loadingView.isFailed() && UserSession.getInstance().isLoggedIn()) {
            loadingView.showLoading(false);
            AppConfig2.getInstance().setBaseSettingListener(this);
        }

    }

    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        //初始化
        if (isSuccess) {
            // Clearing the listener keeps this setup to one run per registration. Each run adds
            // new text watchers and starts a new captcha status request.
            AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
            BaseSettingDataEntity dataEntity = AppConfig2.getInstance().getBaseSettingData();
            currentPhone = UserSession.getInstance().getPhone();

            // Turns on the country row and fills in the default country and prefix. Only in this
            // branch does tv_national get a click listener.
            if (dataEntity.getOpen_national() > 0) { // 开启国家代码
                nationalEnabled = true;
                ll_national.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                // Appending "" converts the values to strings for setText.
                tv_national.setText(dataEntity.getDefault_national_country() + "");
                tv_phone_title.setText(dataEntity.getDefault_national_prefix() + "");
                tv_national.setOnClickListener(BindPhoneActivity.this);
                divider_national.setVisibility(View.VISIBLE);
            } else {
                divider_national.setVisibility(View.GONE);
            }

            // Limits how many characters the phone input accepts, using the length PhoneUtils
            // gives for the default prefix. onEvent replaces this filter when another country is
            // chosen.
            final InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(dataEntity.getDefault_national_prefix()));
            edit_phone.setFilters(filters);
            // The watchers are attached before the status request. Until the reply arrives,
            // picCodeOpen is 0, so the send button highlights as soon as a phone number is typed.
            setupInputWatchers();
            loadPicCodeStatus();//确认有无图片验证码

        } else if (loadingView != null) {
            // Shows failure code 9998. Tapping re-requests the settings, and because the listener
            // is still registered, this callback runs again.
            loadingView.showFailed(9998);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig2.getInstance().requestBaseSetting();
                }
            });
        }
    }

    /**
     * EditText监听器
     */
    private void setupInputWatchers() {

        // Picks the send button state from the phone text. Without a captcha, any text gives state
        // 2 and empty text gives state 1. With a captcha, the captcha input must also hold exactly
        // 4 characters: phone "138" with captcha "ab1" gives 1, and with "ab1c" gives 2.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs before the send-state logic so the bind button reflects every phone edit.
                updateBindButtonState();
                // 首先判断是否开启图形验证码
                if (picCodeOpen == 0) { // 未开启
                    if (!StringUtils.isEmpty(s.toString())) {
                        setSendButtonState(2);// 设置按钮状态
                    } else {
                        setSendButtonState(1);
                    }
                } else { // 开启
                    if (!StringUtils.isEmpty(s.toString()) && edit_check.getText().toString().length() == 4) {
                        setSendButtonState(2);//如果图片验证码为4位数且手机号不为空
                    } else {
                        setSendButtonState(1);
                    }
                }
            }
        });

        // SMS code edits only affect whether the bind button is enabled.
        edit_sms_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                updateBindButtonState();
            }
        });

        // 客服
        ll_manager.setOnClickListener(this);

        // 焦点监听
        edit_phone.setOnFocusChangeListener(this);
        // The focus listeners only recolour the divider under each input (see onFocusChange).
        edit_check.setOnFocusChangeListener(this);
        edit_sms_code.setOnFocusChangeListener(this);
        // 设置按钮是初始状态
        setSendButtonState(1);
    }//初始化
    /**
     * 获取图形验证码以及图片验证码开关状态
     */
    private void loadPicCodeStatus() {

        if (picCodeStatusApi == null) {
            picCodeStatusApi = new AccountApi<>();
        }

        picCodeStatusApi.getImageVerifyCodeStatus(new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleVerifyCode((VerifyCodeEntiry) data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e,int ret) {
                // A network failure shows the failure view with the returned code. Tapping it
                // repeats the status request.
                loadingView.showFailed(ret);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPicCodeStatus();
                    }
                });
            }

            // Called from onSuccess after casting the reply. It hands the entity to the base
            // callback first, then applies the captcha switch.
            public void handleVerifyCode(VerifyCodeEntiry entiry) {

                super.onSuccess(entiry);

                if (entiry.getRet() == 0) {
                    // Storing the flag before updateBindButtonState means the bind check includes
                    // the captcha requirement from now on.
                    picCodeOpen = entiry.getData().getOpen();
                    updateBindButtonState();
                    if (picCodeOpen == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        // A manual refresh clears the typed captcha before loading a new image, so
                        // an old answer is not reused.
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                edit_check.setText("");
                                refreshPicCode();
                            }
                        });//刷新图片验证码
                        edit_check.addTextChangedListener(new TextWatcher() {

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {


                            }

                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {

                            }

                            // Mirrors the phone watcher. The trimmed captcha must be exactly 4
                            // characters and the phone non-empty to get state 2.
                            public void afterTextChanged(Editable s) {
                                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(edit_phone.getText().toString())) {
                                    setSendButtonState(2);
                                } else {
                                    setSendButtonState(1);
                                }
                                updateBindButtonState();
                            }
                        });
                        // Loads the first captcha image once the row is shown.
                        refreshPicCode();
                    } else {
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero status code leaves the failure view up with a retry action. The
                    // return skips dismissing the loading view, so the form stays covered.
                    loadingView.showFailed(entiry.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPicCodeStatus();
                        }
                    });
                    return;
                }
                // Reached only when ret is 0, whether or not a captcha is required.
                loadingView.dismissLoadingView();
            }
        });

    }//初始化图片验证码
    /**
     * 发送短信验证码
     */

    private void requestSmsCode() {

        // Builds the number to send. With country codes on (open_national == 1) it is the prefix,
        // a space, then the number, checked by PhoneUtils for that prefix. Otherwise a non-empty
        // number must be exactly 11 characters, so "13800000000" passes and "1380000" shows a
        // toast.
        String mobile = edit_phone.getText().toString().trim();
        // 获取封装的带有国家编码的手机号
        String captchaPhone = tv_phone_title.getText().toString();// 国家区号
        String image_code = edit_check.getText().toString();// 图片验证码

        String intCtlsCode = mobile;
        if (nationalEnabled) {
            intCtlsCode = captchaPhone + " " + mobile;
        }

        String tel = edit_phone.getText().toString().trim();
        if (AppConfig2.getInstance().getBaseSettingData().getOpen_national() == 1) {

            tel = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!PhoneUtils.isPhoneLengthValid(captchaPhone, edit_phone.getText().toString().length())) {//验证国家码和手机号国家合法性
                Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (!TextUtils.isEmpty(tel) && tel.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }

        if (accountApi == null) {
            accountApi = new AccountApi<>();
        }
        // Sends the captcha text with the request even on this no-captcha path; here it is
        // whatever the hidden captcha input holds.
        accountApi.sendVerifyCode(4, tel, image_code,
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleReply((SimpleReplyEntity) data);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Runs after the reply is cast and passed to the base callback. ret 0 moves to
                    // state 3, which starts the countdown. Any other code except 1009 sets state 2
                    // so the user can try again. A 1009 reply leaves the button unchanged.
                    public void handleReply(SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        int ret = entity.getRet();
                        if (ret == 0) {
                            setSendButtonState(3);
                        } else {
                            String msg = entity.getText() + "";// 错误信息
                            if (ret != 1009) {
                                setSendButtonState(2);
                            }
                        }
                    }
                });

    }
    /**
     * 发送短信验证码(有图片验证码)
     */
    private void requestSmsCodeWithPicCode() {

        // Uses the same number building and length checks as requestSmsCode. The differences are
        // in the callback, which refreshes the captcha after failures.
        String mobile = edit_phone.getText().toString().trim();
        // 获取封装的带有国家编码的手机号
        String captchaPhone = tv_phone_title.getText().toString();// 国家区号
        String image_code = edit_check.getText().toString();// 图片验证码

        String intCtlsCode = mobile;
        if (nationalEnabled) {
            intCtlsCode = captchaPhone + " " + mobile;
        }


        String tel =edit_phone.getText().toString().trim();
        if (AppConfig2.getInstance().getBaseSettingData().getOpen_national() == 1) {

            tel =tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!PhoneUtils.isPhoneLengthValid(captchaPhone, edit_phone.getText().toString().length())) {//验证国家码和手机号国家合法性
                Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (!TextUtils.isEmpty(tel) && tel.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }

        LogUtil.d("url==>","" + ApiUrls.userSendVerifyCodeUrl);
        if (accountApi == null) {
            accountApi = new AccountApi<>();
        }
        accountApi.sendVerifyCode(4, tel, image_code,
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleReply((SimpleReplyEntity) data);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e,int ret) {
                        LogUtil.d("Error.Response", "请求失败");
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshPicCode();
                    }

                    // Rejections other than 1009 load a new captcha image before setting state 2,
                    // so the next attempt is made against a fresh image.
                    public void handleReply(SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        int ret = entity.getRet();
                        if (ret == 0) {
                            setSendButtonState(3);
                        } else {
                            String msg = entity.getText() + "";// 错误信息
                            if (ret != 1009) {
                                refreshPicCode();
                                setSendButtonState(2);
                            }
                        }
                    }
                });

    }
    /**
     * 刷新图形验证码
     */
    private void refreshPicCode() {

        // Loads the image again from the same captcha URL into img_check.
        ImageLoader.getInstance().displayImage(img_check, ApiUrls.userAuthCodeUrl);
    }

    /**
     * 设置发送短信验证码按钮状态
     *
     * @param state 1 初始状态 2 等待重发状态 3 倒计时状态
     */
    private void setSendButtonState(int state) {

        // While the countdown runs, every state request is dropped. That is why onFinish clears
        // smsTimer before asking for state 2.
        if (smsTimer != null) {
            return;
        }

        switch (state) {
            case 1:
                // State 1 is clickable with grey text; state 2 is clickable with highlighted text.
                // Both show the same label.
                btn_send_sms.setClickable(true);
                btn_send_sms.setTextColor(this.getResources().getColor(
                        R.color.color_666666));
                btn_send_sms.setText("获取验证码");
                break;

            case 2:
                btn_send_sms.setClickable(true);
                btn_send_sms.setTextColor(this.getResources().getColor(
                        R.color.color_507daf));
                btn_send_sms.setText("获取验证码");
                break;

            case 3:
                // State 3 blocks clicks and shows 90 seconds, matching the timer length set in
                // startCountdown.
                btn_send_sms.setClickable(false);
                btn_send_sms.setTextColor(this.getResources().getColor(
                        R.color.color_666666));
                int time = 90;
                btn_send_sms.setText(String.format("%d秒后重获", time));
                startCountdown();
                break;

            default:
                break;
        }
    }

    /**
     * 开始发送验证码倒计时
     */
    private void startCountdown() {

        // Counts down 90 000 ms in 1 000 ms steps. Integer division of the remaining milliseconds
        // sets the label, so 89 400 ms left shows 89.
        smsTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                btn_send_sms.setText(String.format("%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {

                // Must be cleared first; otherwise the guard in setSendButtonState would ignore
                // the switch to state 2.
                smsTimer = null;
                setSendButtonState(2);
            }
        };

        smsTimer.start();
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.btn_bind, R.id.btn_finish, R.id.btn_send_sms})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_finish:
                // Goes through onBackPressed so the task-root handling applies to this button as
                // well.
                onBackPressed();
                break;
            case R.id.tv_national:
                // 地区
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.ll_manager:// 客服
                openAdminChat();
                break;
            case R.id.btn_send_sms:// 发送短信验证码

                // With a captcha required, only a non-empty captcha is needed to send, even though
                // the button only highlights at 4 characters.
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (picCodeOpen == 1) { // 有图形验证码
                    if (TextUtils.isEmpty(edit_check.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestSmsCodeWithPicCode();
                } else if (picCodeOpen == 0) { // 无图形验证码
                    requestSmsCode();
                }
                break;
            case R.id.btn_bind:// 保存按钮
                // Reset before submitting so a failed attempt is reported as not bound when the
                // screen later finishes.
                bindResult=0;
                submitBind();
                break;

            default:
                break;
        }
    }

    /**
     * 打开客服聊天页
     */
    private void openAdminChat() {

        // Ignores rapid repeat taps, then requires login. The admin uid, name and icon for the
        // chat come from the cached base settings.
        if (ScreenUtil.isFastClick()) return;

        if (!UserSession.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        BaseSettingDataEntity dataEntity = AppConfig2.getInstance()
                .getBaseSettingData();
        if (dataEntity != null) {
            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra("uid", String.valueOf(dataEntity.getAdmin_uid()));
            chatIntent.putExtra("nickname", dataEntity.getAdmin_username());
            chatIntent.putExtra("headimagename", dataEntity.getAdmin_icon());
            context.startActivity(chatIntent);
        } else {
            // Shown when the base settings have not been loaded.
            Toast.makeText(context, "数据初始化失败，请稍后再试", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 提交绑定手机
     */
    private void submitBind() {

        // The checks run in order: login, non-empty trimmed phone, length check, then SMS code.
        // The first failure shows a toast and stops. The length checks count the untrimmed phone
        // text.
        if (!UserSession.getInstance().isLoggedIn()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            return;
        }

        // 手机号
        final String phone = edit_phone.getText().toString();
        final String captchaPhone = tv_phone_title.getText().toString();// 国家区号
        // 地区
        final String national = tv_national.getText().toString();
        // 短信验证码
        String sms_code = edit_sms_code.getText().toString();

        int bind_type = 1;// 类型 1绑定 3更换手机号 默认为1
        // An empty saved phone means a first bind (type 1); otherwise the request is a change of
        // number (type 3).
        if (TextUtils.isEmpty(currentPhone)) {// 绑定
            bind_type = 1;
        } else {// 修改
            bind_type = 3;
        }

        if (StringUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        // With country codes on, PhoneUtils checks the length for the selected prefix. Without
        // them, exactly 11 characters are required.
        if (nationalEnabled && !PhoneUtils.isPhoneLengthValid(captchaPhone,phone.length())) {
            Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!nationalEnabled && phone.length() != 11) {
            Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(sms_code)) {
            Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
            return;
        }

        if (accountApi == null) {
            accountApi = new AccountApi<SimpleReplyEntity>();
        }

        // 原手机号（开启国家代码时带区号），不改动字段以免重复提交时重复拼接区号
        String oldPhone=currentPhone;
        // With country codes on, prefix text "+44" and phone "7700900123" are sent as "+44
        // 7700900123". The old number gets the session's intel code in front only when that code
        // is non-empty.
        String intCtlsCode=phone;
        if (nationalEnabled){
            intCtlsCode=captchaPhone+" "+phone;
            if (!TextUtils.isEmpty(UserSession.getInstance().getIntelCode())){
                oldPhone=UserSession.getInstance().getIntelCode()+" "+currentPhone;
            }
        }

        accountApi.changePhone(bind_type, oldPhone, intCtlsCode, sms_code,
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleReply((SimpleReplyEntity) data);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    public void handleReply(SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        // On ret 0, the cached user stores the bare number without the prefix,
                        // plus the country and prefix (or empty strings when country codes are
                        // off), and saves. It then re-requests the settings and posts
                        // UserInfoChangedEvent. Other codes do nothing beyond the base callback.
                        if (entity.getRet() == 0) {
                            UserDataEntity userDataEntity = UserSession.getInstance().getCurrentUser();
                            userDataEntity.setPhone(phone + "");
                            if (nationalEnabled) {
                                userDataEntity.setCountry(national + "");
                                userDataEntity.setIntelCode(captchaPhone + "");
                            } else {
                                userDataEntity.setCountry("");
                                userDataEntity.setIntelCode("");
                            }
                            userDataEntity.save();
                            AppConfig2.getInstance().requestBaseSetting();
                            // 通知界面，更新信息
                            UserInfoChangedEvent changedEvent = new UserInfoChangedEvent();
                            MyApplication.getBus().post(changedEvent);
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            // Set before finish because finish reads bindResult to build the
                            // webview flag. Result code 109 goes to any caller waiting for a
                            // result.
                            bindResult=1;
                            setResult(109);
                            finish();
                        }
                    }
                });
    }

    /**
     * 选择国家（地区）
     */
    public void onEvent(CountryDetailEntity country) {

        if (country != null) {
            tv_national.setText(country.getCountry());
            tv_phone_title.setText(country.getMobile_prefix());
            final InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(country.getMobile_prefix()));
            edit_phone.setFilters(filters);
        }
    }

    /**
     * Each input's divider turns to the selected colour while the input has focus and back to the
     * unselected colour when it loses it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.edit_phone:
                if (hasFocus) {
                    divider_phone
                            .setBackgroundColor(getResources()
                                    .getColor(R.color.color_divider_selected));
                } else {
                    divider_phone
                            .setBackgroundColor(getResources()
                                    .getColor(
                                            R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_check:
                if (hasFocus) {
                    divider_pic_code
                            .setBackgroundColor(getResources()
                                    .getColor(
                                            R.color.color_divider_selected));
                } else {
                    divider_pic_code
                            .setBackgroundColor(getResources()
                                    .getColor(
                                            R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_sms_code:
                if (hasFocus) {
                    divider_sms_code
                            .setBackgroundColor(getResources()
                                    .getColor(R.color.color_divider_selected));
                } else {
                    divider_sms_code
                            .setBackgroundColor(getResources()
                                    .getColor(
                                            R.color.color_divider_unselected));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新绑定按钮状态
     */
    private void updateBindButtonState() {
        if (TextUtils.isEmpty(edit_phone.getText())
                || TextUtils.isEmpty(edit_sms_code.getText())) {
            btn_bind.setEnabled(false);
            btn_bind.setClickable(false);
        } else if (picCodeOpen == 1) {
            if (!TextUtils.isEmpty(edit_check.getText().toString()
                    .trim())) {
                btn_bind.setClickable(true);
                btn_bind.setEnabled(true);
            } else {
                btn_bind.setEnabled(false);
                btn_bind.setClickable(false);
            }

        } else {
            btn_bind.setEnabled(true);
            btn_bind.setClickable(true);
        }
    }

    @Override
    public void finish() {
        // Every call posts a flag when opened from a webview, including closes without a bind.
        // bindResult 1 gives an enabled flag and 0 a disabled one. The tag and functionName come
        // from the launch intent.
        super.finish();
        LogUtil.d("BindPhoneActivity","finish");
        if(fromWebview){
            NamedFlag bindFlag=new NamedFlag(tag);
            if(bindResult==1){
                bindFlag.setEnabled(true);
            }else if(bindResult==0){
                bindFlag.setEnabled(false);
            }
            bindFlag.setDescription(functionName+"");
            MyApplication.getBus().post(bindFlag);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering from the bus and the settings listener stops callbacks reaching a
        // destroyed screen. Cancelling the timer stops the ticks from updating the button.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        AppConfig2.getInstance().removeBaseSettingListener(this);
        if(smsTimer!=null){
            smsTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Screens opened from a view intent as the task root go back to the main tab instead of
        // leaving an empty task.
        if(isTaskRoot){
            returnToMainTab();
        }else{
            finish();
        }
    }
}
