/*
 * Binds a phone number to a third-party login before the user fills in a profile. On start the
 * activity reads the third-party identity from its intent and wires up the input fields. It then
 * asks the server whether an image code is required, and the answer in imageCodeRequired decides
 * which SMS-sending path the get-code label uses and which fields must be filled. A successful
 * send starts a 90-second countdown that locks the label. The next button verifies the SMS code
 * and, on success, forwards the phone and identity to ThirdLoginFillUserInfoActivity, while
 * country choices and image-code refreshes arrive as events on the application bus registered in
 * initData.
 */
package com.pelmevex.app104275.activity.login;

import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.data.RefreshImageCodeEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PhoneUtils;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same text as the literal "phone" extra key that submitBind puts on the intent for
     * ThirdLoginFillUserInfoActivity.
     */
    public static final String KEY_PHONE = "phone";

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;

    @BindView(R.id.warningview)
    WarningView warningView;

    @BindView(R.id.v_phone_divider)
    View v_phone_divider;

    @BindView(R.id.v_check_divider)
    View v_check_divider;

    @BindView(R.id.et_check_sms)
    EditText etChecksms;

    @BindView(R.id.imv_check)
    ImageView imv_check;

    @BindView(R.id.et_check)
    EditText etCheck;

    @BindView(R.id.btn_next)
    VariableStateButton btnNext;

    @BindView(R.id.tv_service)
    TextView tvService;

    @BindView(R.id.v_sms_divider)
    View v_sms_divider;

    /**
     * Third-party identity read once from the launching intent in initData; it is never edited
     * here, only forwarded as extras to the next screen or to BindAccountActivity.
     */
    private String thirdLoginUnionId;
    private String thirdLoginUsername;
    private String thirdLoginOpenId;
    private String thirdLoginNickname;
    private String thirdLoginGender;
    private String thirdLoginType;
    private String thirdLoginUsericon;

    /**
     * Both request objects are created in clearCurrentActivity, so they are null until that has
     * run; loadVerifyStatus relies on that order in initData.
     */
    private AccountApi<VerifyCodeEntiry> verifyStatusRequest;
    private AccountApi<SimpleReplyEntity> bindRequest;
    /**
     * One dialog is reused for every server message; each showing replaces the confirm button's
     * listener, so only the latest handler runs.
     */
    private ConfirmDialog messageDialog;
    /**
     * Shown only while sendSmsWithImageCode waits for the server, and dismissed in that request's
     * onAfter.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;

    /**
     * Starts at 0 and is replaced by the server's open value in handleVerifyStatus; 1 shows the
     * image-code row and requires it, 0 hides it. The text watchers, loadGlobalAd and the get-code
     * click all branch on it, and any other value makes the get-code click send nothing.
     */
    private int imageCodeRequired = 0;

    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;

    @BindView(R.id.tv_country_name)
    TextView tvCountryName;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.country_divider)
    View countryDivider;
    /**
     * Set by startCountdown and reset to null in onFinish; updateGetCodeButton ignores every state
     * change while it is non-null.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();
        // Binding must come before clearCurrentActivity, which dereferences the bound views at
        // once.
        ButterKnife.bind(this);
        // The guard avoids a second registration; the subscription lets both onEvent methods
        // receive events until onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        clearCurrentActivity();

        // Missing extras simply leave these fields null, and they are forwarded as they are.
        thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");
        LogUtil.d("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + thirdLoginUnionId);
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");
        thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");
        thirdLoginGender = getIntent().getStringExtra("third_login_gender");
        thirdLoginUsericon = getIntent().getStringExtra("third_login_usericon");

        LogUtil.d("ThirdLoginBindPhoneActivity", "init===>mNickname==>"+thirdLoginNickname+"\nthird_login_gender===>"+ thirdLoginGender);

        // Runs last because it uses verifyStatusRequest, which clearCurrentActivity creates.
        loadVerifyStatus();
    }

    /**
     * Sets the screen's starting state and installs all listeners. Next stays unclickable until
     * loadGlobalAd finds the required fields, the image-code row stays hidden until the server
     * asks for it, and the get-code label starts in state 1.
     */
    private void clearCurrentActivity() {
        messageDialog = new ConfirmDialog(context);
        btnNext.setClickable(false);
        rl_check.setVisibility(View.GONE);
        tvService.setText(getResources().getString(R.string.term_of_service));

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在发送验证码");
        updateGetCodeButton(1);

        setupCountryRegion();
        rlFinish.setOnClickListener(this);
        // First of two watchers on the phone field. Both run on each edit in the order added, so
        // the state set here is overwritten by the second watcher's own updateGetCodeButton call.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trimmed length of 11 gives state 2, anything else state 1; for example "12345"
                // gives state 1.
                if (s.toString().trim().length() == 11) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
            }
        });

        verifyStatusRequest = new AccountApi<VerifyCodeEntiry>();
        bindRequest = new AccountApi<SimpleReplyEntity>();

        // Second phone watcher. With no image code, any non-empty number enables the get-code
        // label; with an image code, etChecksms must also hold exactly 4 characters. Afterwards it
        // recomputes the next button through loadGlobalAd.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (imageCodeRequired == 0) {
                    //如果不需要输入验证码，只输入手机号，然后判断
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {
                    //如果输入验证码
                    if (!StringUtils.isEmpty(s.toString()) && etChecksms.getText().toString().length() == 4) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                }

                loadGlobalAd();
            }
        });

        // Image-code watcher: state 2 when the trimmed code is 4 characters and the phone is
        // non-empty, or whenever no image code is required. For example "ab1" gives state 1 while
        // the row is shown.
        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((s.toString().trim().length() == 4
                        && !StringUtils.isEmpty(etPhone.getText().toString()))
                        || imageCodeRequired == 0) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }

                loadGlobalAd();
            }
        });

        // The SMS field affects only the next button, not the get-code label.
        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loadGlobalAd();
            }
        });

        // The focus listeners only recolor the divider under each field.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    // Enables the next button only when the required fields are filled in
    private void loadGlobalAd() {
        String mobile = new StringBuilder().append(etPhone.getText().toString()).toString();
        String checkcode = new StringBuilder().append(etCheck.getText().toString()).toString();
        String smsCode = new StringBuilder().append(etChecksms.getText().toString()).toString();

        // A 4-character image code is demanded only when imageCodeRequired is not 0. For example,
        // with the row shown, a filled phone, SMS "1234" and image code "ab1" leave next
        // unclickable.
        if (imageCodeRequired == 0) {
            if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(smsCode)) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(smsCode) && checkcode.length() == 4) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        }
    }

    /**
     * Chooses between international and local phone entry from the cached base settings. When
     * open_national is 1, it shows the country row with the default country and prefix, caps the
     * number at PhoneUtils.getPhoneLength for that prefix, and lets the country name open
     * SelectCountryActivity through onClick. Otherwise, including when no settings are cached,
     * tvPhone shows a label instead of a prefix and input is capped at 11 characters.
     */
    private void setupCountryRegion() {
        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
        if (baseSettingDataEntity != null && baseSettingDataEntity.getOpen_national() == 1) {
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            tvCountryName.setText(baseSettingDataEntity.getDefault_national_country());
            tvPhone.setText(baseSettingDataEntity.getDefault_national_prefix());
            tvCountryName.setOnClickListener(this);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(baseSettingDataEntity
                    .getDefault_national_prefix()))};
            etPhone.setFilters(filters);
        } else {
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            tvPhone.setText(ScreenUtil.getString(R.string.login_sms_account));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            etPhone.setFilters(filters);
        }
    }

    private void loadVerifyStatus() {
        // The loading view covers the screen until the server reports whether an image code is
        // needed.
        loadingView.showLoading();
        verifyStatusRequest.getImageVerifyCodeStatus(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                handleVerifyStatus(verifyCodeEntiry);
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
            public void onError(Request request, Exception e, int errorNo) {
                // On failure the loading view shows the error, and its retry click calls
                // loadVerifyStatus again, so retries can repeat any number of times.
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(errorNo);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyStatus();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Called from onSuccess. It stores the open flag, and when that flag is 1 it shows the
            // image-code row, makes the image tappable to reload it and loads a first image. Any
            // exception, for example from a null data part, is printed and swallowed.
            public void handleVerifyStatus(VerifyCodeEntiry data) {
                super.onSuccess(data);
                try {
                    imageCodeRequired = data.getData().getOpen();
                    if (imageCodeRequired == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the typed image code and reloads the image from ApiUrls.userAuthCodeUrl, so any
     * entered code is typed against the image currently shown.
     */
    private void refreshImageCode() {
        etCheck.setText("");
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.userAuthCodeUrl);
    }

    /**
     * Path used when no image code is required; the number is sent without the country prefix that
     * sendSmsWithImageCode prepends.
     */
    private void sendSmsCode() {
        String mobile = etPhone.getText().toString().trim();
        String zipcode = etChecksms.getText().toString();

        bindRequest.sendVerifyCode(0, mobile, zipcode, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleBindResult(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Return code 0 starts the countdown via state 3. For code 705 a dialog shows the
            // server text, or the fixed fallback when that text is empty, and confirming clears
            // the phone field. Other nonzero codes show nothing.
            public void handleBindResult(SimpleReplyEntity data) {
                super.onSuccess(data);
                int ret = data.getRet();
                if (ret == 0) {
                    updateGetCodeButton(3);
                } else {
                    String msg = data.getText();
                    if (ret == 705) {
                        if (StringUtils.isEmpty(msg)) {
                            msg = "该手机已被注册";
                        }
                        messageDialog.showInfo(msg, "确定");
                        messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                etPhone.setText("");
                                messageDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    private void sendSmsWithImageCode() {
        String mobile;
        // With national numbers on, the number sent is the prefix text, a space, then the digits;
        // for example "+44" and "7700900123" become "+44 7700900123".
        if (AppConfig2.getInstance().getOpenNational() == 1) {
            mobile = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            mobile = etPhone.getText().toString().trim();
        }

        String zipcode = etCheck.getText().toString();

        // An empty image code stops here with a warning, before the SMS field is cleared or the
        // spinner is shown.
        if (StringUtils.isEmpty(zipcode)) {
            warningView.showWarning("请先填写图片验证码");
        } else {
            // Clearing the field also runs loadGlobalAd through the SMS watcher, so next becomes
            // unclickable until a new code is typed.
            etChecksms.setText("");
            progressDialog.show();
            bindRequest.sendVerifyCode(0, mobile, zipcode, new ApiResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                    handleSubmitResult(simpleReplyEntity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // The spinner shown before the request is hidden here.
                    progressDialog.dismiss();
                }

                // Code 0 starts the countdown. For 705 a dialog shows the server text or the
                // fallback, a fresh image is loaded, and confirming also clears the SMS and phone
                // fields. Other nonzero codes reload the image and clear the SMS field. Only
                // Resources.NotFoundException is caught.
                public void handleSubmitResult(SimpleReplyEntity data) {
                    super.onSuccess(data);
                    int ret;
                    try {
                        ret = data.getRet();
                        if (ret == 0) {
                            updateGetCodeButton(3);
                        } else {
                            String msg = new StringBuilder().append(data.getText()).toString();
                            if (ret == 705) {
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "该手机已被注册";
                                }

                                messageDialog.showInfo(msg, "确定");
                                messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        messageDialog.dismiss();
                                    }
                                });
                                refreshImageCode();
                            } else {
                                refreshImageCode();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Drives the get-code label through three states: 1 and 2 make it clickable with the get-code
     * text, and 3 disables it, shows the 90-second text and starts the countdown. Other values do
     * nothing. While countDownTimer is set every call is ignored, so text edits during a countdown
     * cannot re-enable the label.
     */
    private void updateGetCodeButton(int status) {
        if (countDownTimer == null) {
            switch (status) {
                case 1:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    return;
                case 2:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    return;
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText("90秒后重获");
                    startCountdown();
                    return;
                default:
                    return;
            }
        }
    }

    private void startCountdown() {
        // Runs for 90 seconds with a tick each second; each tick shows whole seconds left by
        // integer division, so 45300 ms left shows 45.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // Must be cleared before the call below; otherwise updateGetCodeButton would still
                // see a running timer and ignore the reset to state 2.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Validates the number and SMS code, then has the server check them along with the third-party
     * nickname. With national numbers on, the number is built as in sendSmsWithImageCode.
     */
    private void submitBind() {
        String mobile;
        if (AppConfig2.getInstance().getOpenNational() == 1) {
            mobile = (tvPhone.getText().toString().trim() +
                    " " +
                    etPhone.getText().toString().trim());
        } else {
            mobile = etPhone.getText().toString().trim();
        }

        String zipcode = etChecksms.getText().toString();
        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();

        // The order of checks matters. First the length is checked: with national numbers the
        // digits alone are measured against the chosen prefix, otherwise a non-empty number must
        // be exactly 11 characters. Only then do the empty checks run, so an empty local number
        // reaches the "手机号不能为空" message.
        if (AppConfig2.getInstance().getOpenNational() == 1) {
            if (!PhoneUtils.isPhoneLengthValid(tvPhone.getText().toString().trim(), etPhone.getText().toString().length())) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }

        if (StringUtils.isEmpty(mobile)) {
            warningView.showWarning("手机号不能为空！");
            return;
        } else if (StringUtils.isEmpty(zipcode)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }

        // A final copy lets the callback pass the exact submitted number on to the next screen.
        final String phone = mobile;
        bindRequest.checkVerifyCode(mobile, zipcode, thirdLoginNickname,
                new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleRegisterResult(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Network failures are logged and shown as a warning; the fields stay as typed.
            @Override
            public void onError(Request request, Exception e, int errorNo) {
                if (e != null) {
                    LogUtil.e("verify_code", new StringBuilder().append(e.getMessage()).toString());
                }
                warningView.showWarning("网络异常，请稍后重试");
            }

            // On 0 the next screen receives the phone and all seven third-party fields. Otherwise
            // the image is reloaded and the image code cleared, so a new one must be typed.
            public void handleRegisterResult(SimpleReplyEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0) {
                    Intent intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("third_login_unionId", thirdLoginUnionId);
                    intent.putExtra("third_login_open_id", thirdLoginOpenId);
                    intent.putExtra("third_login_type", thirdLoginType);
                    intent.putExtra("third_login_username", thirdLoginUsername);
                    intent.putExtra("third_login_nickname", thirdLoginNickname);
                    intent.putExtra("third_login_gender", thirdLoginGender);
                    intent.putExtra("third_login_usericon", thirdLoginUsericon);
                    startActivity(intent);
                } else {
                    refreshImageCode();
                    etCheck.setText("");
                }
            }
        });
    }

    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // Dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;

            case R.id.btn_next:
                submitBind();
                break;

            case R.id.tv_service:
                // Opens the bundled asset page through UrlOpener, with two boolean flags in the
                // bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                UrlOpener.openUrl(context,
                        "file:///android_asset/mianzeshenming.html",
                        bundle);
                break;

            case R.id.tv_bind_account:
                // Hands the third-party identity to BindAccountActivity, started through context.
                Intent intent = new Intent(context, BindAccountActivity.class);
                intent.putExtra("third_login_username", thirdLoginUsername);
                intent.putExtra("third_login_unionId", thirdLoginUnionId);
                intent.putExtra("third_login_open_id", thirdLoginOpenId);
                intent.putExtra("third_login_type", thirdLoginType);
                intent.putExtra("third_login_nickname", thirdLoginNickname);
                intent.putExtra("third_login_gender", thirdLoginGender);
                context.startActivity(intent);
                break;

            case R.id.tv_country_name:
                // Started without asking for a result; this screen updates its country only
                // through onEvent(CountryDetailEntity).
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_get_message:  //发送短信验证码
                // Both sending paths need a non-empty phone, and when an image code is required
                // that field must also be non-empty.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (imageCodeRequired == 1) {  //需要验证码
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {  //校验图片验证码
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsWithImageCode();
                } else if (imageCodeRequired == 0) {  //不需要验证码
                    sendSmsCode();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives the chosen country over the application bus registered in init. Null events are
     * ignored. The displayed name and prefix change, and the number's length filter follows the
     * new prefix.
     */
    public void onEvent(CountryDetailEntity response) {
        // The prefix shown in tvPhone is what submitBind and sendSmsWithImageCode prepend when
        // national numbers are on.
        if (response != null) {
            tvCountryName.setText(response.getCountry());
            String code = response.getMobile_prefix();
            tvPhone.setText(code);
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(code))});
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from writing to the label after destruction;
        // unregistering ends the bus subscription made in initData.
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, the same as tapping the close row.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the activity to ActivityStack on every resume, in addition to the add in initData.
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Resets the whole code exchange: a new image is loaded and both typed codes are cleared,
     * which through the watchers recomputes the get-code label and the next button.
     */
    public void onEvent(RefreshImageCodeEvent verifyCodeEntiry) {
        refreshImageCode();
        etCheck.setText("");
        etChecksms.setText("");
    }
}
