/*
 * Drives a phone-number login screen where the user requests an SMS code and logs in with it, with
 * optional QQ, Weibo and WeChat sign-in. Setup runs in a fixed chain: initData binds views and
 * listeners and registers with AppConfig2, onBaseSettingSucceed then lays out the phone field
 * through d(), and isAllowOpenImageVerify asks the server whether a 4-character image code is also
 * required. That answer is kept in imageVerifyOpen, and the text watchers, updateLoginButton,
 * updateGetCodeButton and the request methods all read it. A countdown timer locks the get-code
 * button for 90 seconds after each successful SMS request.
 */
package com.pelmevex.app104275.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UsersEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AccountUtil2;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.ActivityStack2;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.PhoneUtils;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ThirdPartyLogin;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * Acts as the click listener for every bound control and as the AppConfig2 base-setting listener,
 * which starts the layout and image-code setup.
 */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, AppConfig2.BaseSettingListener {

    /**
     * Both fields hold this same instance, set in initData, and are used inside anonymous
     * callbacks where a bare this would mean the callback.
     */
    private Activity activity;

    private Context activityContext;

    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.tv_get_message)
    TextView tv_get_message;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.et_check_sms)
    EditText et_check_sms;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_name)
    TextView tv_country_name;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;

    @BindView(R.id.warningView)
    WarningView warningView;

    @BindView(R.id.rl_country)
    RelativeLayout rl_country;
    @BindView(R.id.country_divider)
    View country_divider;
    @BindView(R.id.phone_divider)
    View phoneDivider;
    @BindView(R.id.pic_code_divider)
    View picCodeDivider;
    @BindView(R.id.sms_code_divider)
    View smsCodeDivider;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_check)
    ImageView imv_check;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;


    /**
     * Non-null only while a countdown runs; updateGetCodeButton checks it to ignore state changes
     * until the countdown ends.
     */
    private CountDownTimer countDownTimer;

    /**
     * Both dialogs are built in updateThirdLoginButtons, so they exist before any click can show
     * them.
     */
    private ProgressDialog sendingDialog;
    private ProgressDialog loginDialog;

    /**
     * Holds the latest third-party login attempt so onResume and onDestroy can dismiss its
     * progress display.
     */
    private ThirdPartyLogin thirdPartyLogin;

    /**
     * Created once and reused for every SMS request; imageVerifyRequest is replaced on each status
     * check.
     */
    private AccountApi<SimpleReplyEntity> smsRequest;

    private AccountApi<VerifyCodeEntiry> imageVerifyRequest;
    /**
     * Only 0 and 1 are tested; when 1, both the get-code and login buttons also need the image
     * code field to hold 4 characters.
     */
    private int imageVerifyOpen = 0; //是否开启图片验证码，0没开，1开了

    /**
     * Initial setup; the loading view shown here stays up until the image-code status request
     * finishes.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);

        MyApplication.getBus().register(this);
        // The activity is taken off ActivityStack here and added back in onResume, so it sits in
        // the stack only while resumed or paused.
        ActivityStack.getInstance().removeActivity(this);
        setSlidrCanBack();

        activity = this;
        activityContext = this;

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A phone number passed in the launching intent prefills the field; setting it fires the
        // phone watcher, which updates both buttons.
        String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }

        // Listeners are bound before updateThirdLoginButtons, so the button-state calls made there
        // already run with the watchers in place.
        bindListeners();
        updateThirdLoginButtons();
        //获取基础设置数据
        loadingView.showLoading();
        // Registering this activity as the base-setting listener is what leads to
        // onBaseSettingSucceed, which continues the setup.
        AppConfig2.getInstance().setBaseSettingListener(this);

    }

    @Override
    protected void initView() {
        setBarStatus(false);
        //设置状态栏字体颜色为黑色
        StatusBarHelper.setDarkStatusBar(this);
    }

    /**
     * Lays out the phone row from the base settings; it must run before any login or SMS request,
     * since both read the same open-national flag.
     */
    private void d() {
        //设置是否支持国际手机号登录
        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
        if (AppConfig2.getInstance().getOpenNational() == 1) {
            //支持国际手机号
            rl_country.setVisibility(View.VISIBLE);
            // In international mode tv_phone holds the dialing prefix, which doLogin and
            // requestSmsCode prepend to the number.
            country_divider.setVisibility(View.VISIBLE);
            tv_country_name.setText(baseSettingDataEntity.getDefault_national_country());
            tv_phone.setText(baseSettingDataEntity.getDefault_national_prefix());
            tv_country_name.setOnClickListener(this);
            //设置登录按钮距上间距
            LinearLayout.LayoutParams loginBtnParam = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            // 25dp top margin for the login button only in international mode; the domestic layout
            // keeps its XML margin.
            loginBtnParam.setMargins(0, ScreenUtil.dp2px(this, 25.0F), 0, 0);
            btn_login.setLayoutParams(loginBtnParam);

            //设置手机号的长度
            int length = PhoneUtils.getPhoneLength(baseSettingDataEntity.getDefault_national_prefix());
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            et_phone.setFilters(filters);
        } else {
            //不支持国际手机号
            rl_country.setVisibility(View.GONE);
            country_divider.setVisibility(View.GONE);
            // In domestic mode tv_phone is a plain label, not a prefix, and is never sent.
            tv_phone.setText(ScreenUtil.getString(R.string.login_sms_account));

            //设置手机号的长度
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_phone.setFilters(filters);
        }
    }

    /**
     * Receives the country chosen after tv_country_name opens SelectCountryActivity, delivered
     * through the application bus registered in initData; a null event is ignored.
     */
    public void onEvent(CountryDetailEntity evnet) {
        if (evnet != null) {
            tv_country_name.setText(evnet.getCountry());
            String mobile_prefix = evnet.getMobile_prefix();
            tv_phone.setText(mobile_prefix);
            // The new filter limits later input to the length PhoneUtils gives for the new prefix.
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(mobile_prefix))});
        }
    }

    /**
     * 是否开启图片验证码
     */
    public void isAllowOpenImageVerify() {
        // A new request object is created on every call, including retries from the failure view.
        imageVerifyRequest = new AccountApi<>();
        loadingView.showLoading(false);
        imageVerifyRequest.getImageVerifyCodeStatus(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(VerifyCodeEntiry result) {
                super.onSuccess(result);
                // An exception here, such as a missing data object, is caught, and the loading
                // view is then dismissed as well.
                try {
                    // A non-1 value takes the hidden branch, and imageVerifyOpen keeps that value,
                    // so the watchers treat it like 0.
                    imageVerifyOpen = result.getData().getOpen();
                    if (imageVerifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        //设置第三方登录view上间距
                        LinearLayout.LayoutParams thirdViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // With the image-code row visible the third-party section gets a 20dp top
                        // gap; with the row hidden it gets 40dp, keeping the section at a similar
                        // height.
                        thirdViewParams.setMargins(0, ScreenUtil.dp2px(activityContext, 20.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(thirdViewParams);

                        // Tapping the image loads a new one, which also clears the typed code.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGlobalAd();
                            }
                        });

                        //开启情况下，进页面就加载图形验证码
                        loadGlobalAd();
                    } else {
                        rl_check.setVisibility(View.GONE);

                        LinearLayout.LayoutParams thirdViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        thirdViewParams.setMargins(0, ScreenUtil.dp2px(activityContext, 40.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(thirdViewParams);
                    }

                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // On failure the loading view offers a retry that repeats this whole status
                // request.
                loadingView.showFailed(true, "数据请求失败");
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAllowOpenImageVerify();
                    }
                });
            }
        });
    }

    /**
     * 加载图形验证码
     */
    private void loadGlobalAd() {
        et_check.setText("");
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.userAuthCodeUrl);
    }

    /**
     * Besides the third-party buttons, this makes the two progress dialogs and the SMS request
     * object and sets the starting button states, so it must run once before any click.
     */
    private void updateThirdLoginButtons() {
        // The login button starts unclickable; updateLoginButton enables it once the fields are
        // filled.
        btn_login.setClickable(false);

        // Each provider is shown or hidden from a boolean resource; if all three are off, the
        // whole third-party section and its tip are hidden.
        final boolean hasQQ = ScreenUtil.getBoolean(R.string.has_qq);
        final boolean hasWeixin = ScreenUtil.getBoolean(R.string.has_weixin);
        final boolean hasWeibo = ScreenUtil.getBoolean(R.string.has_weibo);

        sendingDialog = new ProgressDialog(this);
        sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sendingDialog.setMessage("正在获取验证码");

        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("正在登录");

        if (!hasQQ && !hasWeixin && !hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasWeixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!hasQQ) {
                btnQq.setVisibility(View.GONE);
                // view_left and view_right are the separators beside the QQ and Weibo buttons and
                // follow their visibility.
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }

            // With WeChat hidden, a separator would sit at the edge: only Weibo shown hides the
            // right one, only QQ shown hides the left one, and both shown hides the left one, so a
            // single separator stays between them.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }
        }
        smsRequest = new AccountApi<>();
        // State 1 sets the get-code button to its clickable default; nothing is started.
        updateGetCodeButton(1);
    }

    private void bindListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);
        // With no image code, any phone text enables get-code; with image code on, the image field
        // must also hold exactly 4 characters; for example phone "123" and image code "ab" gives
        // state 1.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //NOP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //NOP
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (imageVerifyOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {
                    // This counts the untrimmed image code length, while the et_check watcher
                    // counts the trimmed length.
                    if (!StringUtils.isEmpty(s.toString()) && et_check.getText().toString().length() == 4) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                }
                updateLoginButton();
            }
        });
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher from the image-code side, so get-code is updated
                // whichever field is edited last.
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
                updateLoginButton();
            }
        });
        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //NOP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //NOP
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        // The three focus listeners each color only the divider under their own field.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //highlight
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    //de-highlight
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //highlight
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    //de-highlight
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check_sms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //highlight
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    //de-highlight
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Enables the login button only when phone and SMS code are non-empty and, with image code on,
     * the image code is exactly 4 characters; "13800000000", "1234" and a 3-character image code
     * leave it disabled.
     */
    private void updateLoginButton() {
        String phone = "" + et_phone.getText().toString();
        String check = "" + et_check.getText().toString();
        String check_sms = "" + et_check_sms.getText().toString();
        if (imageVerifyOpen == 0) {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(check_sms)) {
                btn_login.setClickable(false);
            } else {
                btn_login.setClickable(true);
            }
        } else {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(check_sms) || check.length() != 4) {
                btn_login.setClickable(false);
            } else {
                btn_login.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qq:
                // qq登录
                if (getString(R.string.qq_web).equals("true")) {
                    String urlQQ = activityContext.getString(R.string.qq_web_url);
                    Bundle bd = new Bundle();
                    bd.putString("FROM_TYPE", "from_login");
                    UrlOpener.openUrl(activityContext, urlQQ, bd);
                } else {
                    String supportSso = getString(R.string.support_sso_qq);
                    // The third argument is the inverse of the support_sso resource;
                    // Boolean.valueOf gives true only for "true" in any case, so every other value
                    // passes true here.
                    thirdPartyLogin = new ThirdPartyLogin(QQ.NAME, activityContext, !Boolean.valueOf(supportSso), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weibo:
                // weibo登录
                if (getString(R.string.weibo_web).equals("true")) {
                    String urlWeibo = activityContext.getString(R.string.weibo_web_url);
                    Bundle bd = new Bundle();
                    bd.putString("FROM_TYPE", "from_login");
                    UrlOpener.openUrl(activityContext, urlWeibo, bd);
                } else {
                    String supportSso = getString(R.string.support_sso_weibo);
                    thirdPartyLogin = new ThirdPartyLogin(SinaWeibo.NAME, activityContext, !Boolean.valueOf(supportSso), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weixin:
                // 微信登录
                if (getString(R.string.weixin_web).equals("true")) {
                    String urlWeixin = activityContext.getString(R.string.weixin_web_url);
                    Bundle bd = new Bundle();
                    bd.putString("FROM_TYPE", "from_login");
                    UrlOpener.openUrl(activityContext, urlWeixin, bd);
                } else {
                    // Native WeChat login needs the WeChat app installed; without it a warning is
                    // shown and no login object is created.
                    if (!ScreenUtil.isAppInstalled(activityContext, activityContext.getString(R.string.wechat_package_name))) {
                        warningView.showWarning(activityContext.getString(R.string.remind_install_wechat));
                        return;
                    }
                    String supportSso = getString(R.string.support_sso_weixin);
                    thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, activityContext, !Boolean.valueOf(supportSso), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_regist:
                Intent regIntent = new Intent(activityContext, RegistIdentifyPhoneActivity.class);
                startActivity(regIntent);
                break;
            // These checks only require non-empty fields and show short toasts; requestSmsCode
            // then checks the phone length and shows its warnings through warningView.
            case R.id.tv_get_message:
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (imageVerifyOpen == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
                    Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
                break;
            case R.id.tv_password_login:
                // The password screen is opened with check_login set to false, and this screen
                // closes so the two login screens are not stacked.
                startActivity(new Intent(this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_forget:
                AccountUtil2.openForgetPassword(this);
                break;
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }


    /**
     * Checks run in a fixed order, each returning early with a warning: phone length, empty phone,
     * empty SMS code, then AccountUtil.canAddAccountByPhone; when that returns true the login
     * stops silently here.
     */
    private void doLogin() {
        String phone;
        //带国家码的手机号
        if (AppConfig2.getInstance().getOpenNational() == 1) {
            // In international mode the number sent is prefix, space, number; a prefix of "+1" and
            // digits "5550100" give "+1 5550100".
            phone = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
        } else {
            phone = et_phone.getText().toString().trim();
        }
        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
        //验证手机号
        {
            if (AppConfig2.getInstance().getOpenNational() == 1) {
                if (!PhoneUtils.isPhoneLengthValid(tv_phone.getText().toString().trim(), et_phone.getText().toString().trim().length())) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                    return;
                }
            } else {
                // An empty domestic number passes this length check and is caught by the
                // empty-phone check that follows.
                if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                    return;
                }
            }
        }
        String check = et_check_sms.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(check)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }
        if (AccountUtil.canAddAccountByPhone(activityContext, phone)) {
            return;
        }

        //开始登录前禁用所有控件
        setInputsEnabled(false);
        loginDialog.show();
        loginWithSms(phone, check);
    }

    /**
     * Sends the phone and SMS code; ret 0 counts as success, and a null result or any other ret
     * re-enables inputs and closes the dialog.
     */
    private void loginWithSms(final String phone, String smsCode) {
        AccountApi<UsersEntity> accountApi = new AccountApi<>();
        accountApi.loginByVerifyCode(phone, smsCode, new ApiResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(final UsersEntity result) {
                super.onSuccess(result);
                if (result != null && result.getRet() == 0) {
                    // Work after success is posted 1000 ms later on the login button's handler, so
                    // the progress dialog stays up for that second.
                    btn_login.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If a user is already logged in, that session is logged out first;
                            // the new login is saved and the screen left whether the logout
                            // succeeds or fails.
                            if (UserSession.getInstance().isLoggedIn()) {
                                AccountUtil.logout(activityContext, new AccountUtil.AccountCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The same four steps run in all three branches: save the
                                        // SMS login with the phone, report success to AccountUtil,
                                        // navigate, then close the dialog.
                                        AccountUtil.saveSmsLogin(result.getData(), phone);
                                        AccountUtil.onLoginSuccess(activityContext, result);
                                        navigateAfterLogin();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        AccountUtil.saveSmsLogin(result.getData(), phone);
                                        AccountUtil.onLoginSuccess(activityContext, result);
                                        navigateAfterLogin();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                            } else {
                                AccountUtil.saveSmsLogin(result.getData(), phone);
                                AccountUtil.onLoginSuccess(activityContext, result);
                                navigateAfterLogin();
                                loginDialog.dismiss();
                            }
                        }
                    }, 1000L);
                } else {
                    loginDialog.dismiss();
                    setInputsEnabled(true);
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                setInputsEnabled(true);
                loginDialog.dismiss();
            }
        });
    }

    /**
     * Opens the main tab screen only when ActivityStack2 reports none exists, which avoids a
     * second copy, then closes this screen in either case.
     */
    private void navigateAfterLogin() {
        if (!ActivityStack2.getInstance().hasMainTabActivity()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Rebuilds the phone string the same way as doLogin and checks its length again, because the
     * click handler only tested for empty fields.
     */
    private void requestSmsCode() {
        //带国家码的手机号
        String phone;
        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
        if (AppConfig2.getInstance().getOpenNational() == 1) {
            phone = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
            // In international mode the number is valid when PhoneUtils accepts its length for the
            // shown prefix; here the untrimmed length is checked.
            if (!PhoneUtils.isPhoneLengthValid(tv_phone.getText().toString().trim(), et_phone.getText().toString().length())) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            phone = et_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }

        //获取图形验证码
        String verify_code = null;
        if (imageVerifyOpen == 1) {
            verify_code = et_check.getText().toString();
            if (StringUtils.isEmpty(verify_code)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        sendingDialog.show();
        // Clearing the old SMS code fires its watcher, which disables login until a new code is
        // typed.
        et_check_sms.setText("");
        smsRequest.sendLoginCode(phone, verify_code, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    // Only ret 0 starts the countdown; any other ret loads a new image code and
                    // clears the typed one, so the user must read it again.
                    if (result.getRet() == 0) {
                        updateGetCodeButton(3);
                    } else {
                        loadGlobalAd();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                sendingDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {

            }
        });
    }

    /**
     * States 1 and 2 set the same clickable label; 3 locks the button and starts the countdown.
     * Any call made while countDownTimer is set is ignored, so typing during a countdown cannot
     * unlock the button.
     */
    private void updateGetCodeButton(int i) {
        // state: 1 and 2 = code can be requested, 3 = countdown running
        if (countDownTimer == null) {
            switch (i) {
                case 1:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507DAF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    // The label is set at once so the button shows the countdown text before the
                    // first tick arrives.
                    tv_get_message.setText("90秒后重获");
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // Runs 90 000 ms with a tick every 1000 ms; each tick shows whole seconds by integer
        // division, so 45 500 ms left shows "45秒后重获".
        countDownTimer = new CountDownTimer(90000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_message.setText((millisUntilFinished / 1000L) + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The field is cleared before updateGetCodeButton is called, because that method
                // does nothing while the timer is set.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Enables or disables the phone and image-code fields, the register and forgot links, and the
     * three third-party buttons together.
     */
    private void setInputsEnabled(boolean enabled) {
        try {
            if (enabled) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleanup reverses the setup: it leaves the bus and base-setting listener, cancels the timer
     * so no tick updates views after destruction, and closes third-party progress.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        AppConfig2.getInstance().removeBaseSettingListener(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Returning from a third-party authorization screen resumes this activity, so any leftover
     * progress display is dismissed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The listener is cleared first so later base-setting results do not re-run the layout. On
     * success the phone row is laid out before the image-code check; on failure the retry only
     * registers this activity again, the same step initData uses to start the load.
     */
    @Override
    public void onBaseSettingSucceed(boolean success) {
        AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
        if (success) {
            d();
            //是否开启图片验证码
            isAllowOpenImageVerify();
        } else {
            loadingView.showFailed(true, "数据请求失败");
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig2.getInstance().setBaseSettingListener(LoginSmsActivity.this);
                }
            });
        }
    }
}
