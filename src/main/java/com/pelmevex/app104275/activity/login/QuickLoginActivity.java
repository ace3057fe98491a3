/*
 * Drives the phone-number quick login screen: the user enters a number, possibly a picture code,
 * requests an SMS code and logs in with it, or starts a third-party login. initData binds the
 * views, wires clicks, chooses which third-party buttons show while attaching text watchers, and
 * asks the server whether a picture code is needed. imageVerifyOpen, set from that reply, decides
 * what input unlocks the SMS button, and countDownTimer, while set, freezes that button during the
 * resend countdown. A successful login clears the previous session state, saves the returned user
 * and closes the screen.
 */
package com.pelmevex.app104275.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UsersEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.js.CookieUtil;
import com.pelmevex.app104275.js.system.SystemCookieUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ThirdPartyLogin;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

/**
 * @description :快速登录
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.icon_check)
    ImageView icon_check;
    @BindView(R.id.icon_code)
    ImageView icon_code;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_sms)
    Button btn_sms;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.rl_con)
    RelativeLayout rl_thirdlogin_tip;          //第三方帐号登录
    @BindView(R.id.ll_third)
    LinearLayout ll_third;                  //第三方登录布局
    @BindView(R.id.et_check)
    EditText et_check;                      //验证码输入框
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;                  //验证码布局
    @BindView(R.id.imv_check)
    ImageView imv_check;                     //验证码图片

    /**
     * Non-null only while the resend countdown runs; updateSmsButtonState ignores every state
     * change while it is set, so typing cannot re-enable the SMS button mid-countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept so onDestroy can dismiss its progress display; replaced on each third-party button tap.
     */
    private ThirdPartyLogin thirdPartyLogin;
    /**
     * Created in loadGlobalAd, so sendSmsCode relies on initData having run first.
     */
    private AccountApi<SimpleReplyEntity> smsApi;
    private AccountApi<VerifyCodeEntiry> imageVerifyApi;
    /**
     * Starts at 0, so until the status reply arrives the phone watcher unlocks the SMS button on
     * the phone number alone. The phone watcher treats any non-zero value as needing a 4-character
     * picture code, while sendSmsCode reads the picture code only when the value is exactly 1.
     */
    private int imageVerifyOpen = 0;         //图形验证码状态

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        // The layout has to be set before ButterKnife.bind, because binding looks the views up in
        // the content view; every @BindView field is null until then.
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
        setSlidrCanBack();
        ActivityStack.getInstance().addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        // ENDLESS mode makes the login button show a looping animation while setFormEnabled gives
        // it a non-zero progress.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
        // Listeners and watchers are attached before the status request, so the SMS button starts
        // locked and follows the input even if the status reply is slow or never comes.
        bindClickListeners();
        loadGlobalAd();
        isAllowOpenImageVerify();
    }

    @Override
    protected void initView() {
    }

    /**
     * 判断是否需要显示图形验证码
     */
    public void isAllowOpenImageVerify() {
        // The reply arrives asynchronously and only onSuccess acts on it, so on an error nothing
        // on the screen changes and imageVerifyOpen stays 0.
        imageVerifyApi = new AccountApi<VerifyCodeEntiry>();
        imageVerifyApi.getImageVerifyCodeStatus(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry data) {
                handleVerifyCodeResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            /**
             * 判断是否需要图形验证码
             * @param entiry 是否需要图形验证码
             */
            private void handleVerifyCodeResult(VerifyCodeEntiry entiry) {
                // super here is the anonymous ApiResultCallback, so the base callback's success
                // handling runs before the status is read.
                super.onSuccess(entiry);
                // Any exception, such as a reply without data, is printed and swallowed;
                // imageVerifyOpen and the row visibility then keep their earlier values and the
                // loading view is not dismissed here.
                try {
                    imageVerifyOpen = entiry.getData().getOpen();
                    if (imageVerifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);
                        // Tapping the picture fetches it again from the same URL.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearCurrentActivity();
                            }
                        });
                        // The first picture is loaded right away so the row does not appear empty.
                        clearCurrentActivity();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void clearCurrentActivity() {
        // Loads the picture-code image from ApiUrls.userAuthCodeUrl into imv_check; called once
        // when the status reply asks for a code and again on each tap of the picture.
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.userAuthCodeUrl);
    }

    /**
     * 判断需要显示哪个第三方登录
     */
    private void loadGlobalAd() {
        // Each flag is read through ScreenUtil.getBoolean from a string resource id.
        boolean qq = ScreenUtil.getBoolean(R.string.has_qq);
        boolean weixin = ScreenUtil.getBoolean(R.string.has_weixin);
        boolean weibo = ScreenUtil.getBoolean(R.string.has_weibo);
        // With no provider enabled, the tip row and the whole button row are hidden and the
        // per-button steps are skipped.
        if (!qq && !weixin && !weibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!qq) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }
            // view_right goes with the WeChat button and view_left with the Weibo button, so a
            // hidden provider also hides its divider.
            if (!weixin) {
                btnWeixin.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            if (!weibo) {
                btnWeibo.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            // With QQ hidden and exactly one of the other two showing, that one's divider is
            // hidden too. Example: qq=false, weibo=true, weixin=false leaves view_left visible
            // after the Weibo step, and this branch then hides it, so the Weibo button stands
            // alone. With both Weibo and WeChat shown, both dividers stay.
            if (btnQq.getVisibility() == (View.GONE)) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnWeixin.getVisibility() == View.GONE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnWeixin.getVisibility() == View.VISIBLE) {
                    view_right.setVisibility(View.GONE);
                }
            }
        }

        // State 1 makes the SMS button start unclickable until a watcher sees valid input.
        smsApi = new AccountApi<>();
        updateSmsButtonState(1);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a picture code, a trimmed phone of exactly 11 characters unlocks the SMS
                // button; with one, the picture-code field must also hold exactly 4 characters.
                // Example: " 12345678901 " trims to 11 and gives state 2, while "1234567890" gives
                // 10 and state 1.
                if (imageVerifyOpen == 0) {
                    if (s.toString().trim().length() == 11) {
                        updateSmsButtonState(2);
                    } else {
                        updateSmsButtonState(1);
                    }
                } else {
                    if (s.toString().trim().length() == 11 && et_check.getText().toString().length() == 4) {
                        updateSmsButtonState(2);
                    } else {
                        updateSmsButtonState(1);
                    }
                }
                // The icon shows only whether the field is empty, not whether the number is
                // complete.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
                }
            }
        });

        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher only swaps the icon; the SMS code plays no part in the SMS button's
                // state.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
                }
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
                if (StringUtils.isEmpty(s.toString())) {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
                }
                // Mirrors the phone watcher's second rule from the other side, so whichever field
                // is edited last decides the state. Here the picture code is trimmed but the phone
                // length is taken untrimmed. This runs whatever imageVerifyOpen holds, though the
                // row is hidden when no picture code is needed.
                if (s.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) {
                    updateSmsButtonState(2);
                } else {
                    updateSmsButtonState(1);
                }
            }
        });
    }

    private void bindClickListeners() {
        // Every control here routes to onClick, which switches on the view id; imv_check gets its
        // own listener, and only when a picture code is required.
        tv_password_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qq:
                // When the qq_web resource is exactly "true", the provider's web page opens
                // instead of the SDK login; any other value takes the SDK path. The WeChat and
                // Weibo cases follow the same pattern.
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    UrlOpener.openUrl(context, url, null);
                } else {
                    // Boolean.valueOf gives true only for "true" ignoring case, so any other text
                    // makes the negated third argument true.
                    String yesOrNo = getString(R.string.support_sso_qq);
                    thirdPartyLogin = new ThirdPartyLogin(QQ.NAME, context, !Boolean.valueOf(yesOrNo), QuickLoginActivity.this);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    UrlOpener.openUrl(context, url, null);
                } else {
                    // The WeChat SDK path first checks that the package named by
                    // wechat_package_name is installed; if not, it shows a reminder and returns
                    // without building a ThirdPartyLogin.
                    if (!ScreenUtil.isAppInstalled(context,
                            context.getString(R.string.wechat_package_name))) {
                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String yesOrNo = getString(R.string.support_sso_weixin);
                    thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, context, !Boolean.valueOf(yesOrNo), QuickLoginActivity.this);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    UrlOpener.openUrl(context, url, null);
                } else {
                    String yesOrNo = getString(R.string.support_sso_weibo);
                    thirdPartyLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, !Boolean.valueOf(yesOrNo), QuickLoginActivity.this);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_forget:
                Bundle fPw = new Bundle();
                fPw.putBoolean("type_find_password",true);
                UrlOpener.openUrl(QuickLoginActivity.this, getResources().getString(R.string.find_password_url), fPw);
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.btn_sms:
                sendSmsCode();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_password_login:
                // Password login only closes this screen, like rl_finish and the back key.
                finish();
                break;
        }
    }

    /**
     * 手机号快速登录
     */
    private void doLogin() {
        // Both values are trimmed, and only emptiness is checked here; the number's length is not.
        String phoneNumber = et_phone.getText().toString().trim();
        String myCode = et_verify_code.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(myCode)) {
            Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The form is locked before the request; requestLogin unlocks it on a network error or on
        // a reply with non-zero ret.
        setFormEnabled(false);
        requestLogin(phoneNumber, myCode);
    }

    private void requestLogin(String phoneNumer, String myCode) {
        // A new AccountApi is built for each attempt, unlike smsApi, which is shared.
        AccountApi<UsersEntity> verifyPhoneApi = new AccountApi<>();
        verifyPhoneApi.loginByVerifyCode(phoneNumer, myCode, new ApiResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(final UsersEntity user) {
                handleUsersEntity(user);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                setFormEnabled(true);
            }

            private void handleUsersEntity(final UsersEntity user) {
                super.onSuccess(user);
                // The result is handled one second after it arrives, posted on btn_login so it
                // runs on the UI thread. A null user does nothing and leaves the form locked.
                btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            // ret 0 is the only outcome that logs in; any other value unlocks the
                            // form so the user can retry.
                            if (user.getRet() == 0) {
                                // Previous settings, both cookie stores, the parent forum list and
                                // the session are cleared first; only then is the new user's data
                                // saved.
                                AppConfig2.getInstance().clearBaseSettings();
                                CookieUtil.removeCookie(context);
                                SystemCookieUtil.removeCookie(context);
                                // 清空父板块列表
                                MyApplication.getInstance().getParentForumsList()
                                        .clear();
                                UserSession.getInstance().clearSession();
                                user.getData().save();
                                // The user's has_received value is posted on the app bus as the X
                                // offset of an OffsetHolder before the screen closes.
                                OffsetHolder oh = new OffsetHolder();
                                oh.setOffsetX(user.getData().getHas_received());
                                MyApplication.getBus().post(oh);
                                finish();
                            } else {
                                setFormEnabled(true);
                            }
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * The button is clickable only after the watchers saw 11 characters. Here empty input or input
     * of another length is rejected.
     */
    private void sendSmsCode() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays null when imageVerifyOpen is not 1 and is passed to sendLoginCode as is.
        String checkCode = null;
        if (imageVerifyOpen == 1) {
            checkCode = et_check.getText().toString();
            // Only emptiness is checked here; the 4-character rule lives in the watchers.
            if (StringUtils.isEmpty(checkCode)) {
                Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        }

        smsApi.sendLoginCode(phone, checkCode,
                new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onSuccess(SimpleReplyEntity data) {
                        handleSmsResult(data);
                    }

                    private void handleSmsResult(SimpleReplyEntity data) {
                        super.onSuccess(data);
                        try {
                            // Only ret 0 starts the countdown; any other reply leaves the button
                            // as it was.
                            if (data.getRet() == 0) {
                                updateSmsButtonState(3);
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void updateSmsButtonState(int resId) {
        // States: 1 shows the send label and blocks clicks, 2 shows the same label and allows
        // clicks, 3 blocks clicks, shows the sending background with the 90-second label and
        // starts the countdown; any other value does nothing. The whole method is skipped while
        // countDownTimer is set, so a watcher asking for state 2 with 30 seconds left changes
        // nothing.
        if (countDownTimer == null) {
            switch (resId) {
                case 1:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    btn_sms.setText("(90)重新发送");
                    startSmsCountDown();
                    break;
            }
        }
    }

    private void startSmsCountDown() {
        // 90000 ms in all, with a tick every 1000 ms; each tick shows the whole seconds left by
        // integer division, so 45300 ms remaining shows (45).
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_sms.setText("(" + (millisUntilFinished / 1000) + ")重新发送");
            }

            @Override
            public void onFinish() {
                // The timer is cleared before asking for state 2, because updateSmsButtonState
                // ignores calls while it is set. State 2 makes the button clickable again whatever
                // the fields currently hold.
                countDownTimer = null;
                updateSmsButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置登陆框是否可用
     *
     * @param enabled
     */
    private void setFormEnabled(boolean enabled) {
        try {
            if (enabled) {
                // For ActionProcessButton, progress 0 is the normal look and a value between 0 and
                // 100 is its in-progress state, so the 1 in the other branch starts the endless
                // animation. The SMS button and the login button itself keep their enabled state
                // in both branches.
                btn_login.setProgress(0);
                toolbar.setEnabled(true);
                et_phone.setEnabled(true);
                et_check.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                toolbar.setEnabled(false);
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                et_verify_code.setEnabled(false);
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with ActivityStack on every resume as well as in initData; onDestroy removes
        // it.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cancelling stops the ticks from writing to btn_sms after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Set only once a third-party login was started; its progress display is closed along with
        // the screen.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
    }
}
