/*
 * Runs the first registration step: it collects a phone number and, when the server requires it,
 * an image captcha, then asks the server to send an SMS code. initData binds the views and sets up
 * domestic or overseas input from the base settings. It then attaches the watchers that control
 * whether next is clickable and fetches whether the captcha is required; that answer goes into
 * imageCodeOpen, which the watchers and submit both read. Pressing next runs submit, which
 * validates the input, adds the country prefix and calls sendSmsCode; a zero ret opens
 * RegistFillCodeActivity. Country choices and captcha refresh requests arrive through the onEvent
 * handlers, registered on the application bus in initData and unregistered in onDestroy.
 */
package com.pelmevex.app104275.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.data.RefreshImageCodeEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.PhoneUtils;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.WarningView;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * 注册第一步：获取验证码
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {
    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_UNIONID = "unionid";

    @BindView(R.id.et_national_phone)
    EditText mPhoneEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;

    /*中国手机国际区号*/
    public final static String CN_CODE = "86";

    /*是否开启图形验证 默认为0不开启*/
    private int imageCodeOpen = 0;
    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;/*选择国家的布局*/
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_code)
    TextView tv_country_code;
    @BindView(R.id.next)
    VariableStateButton next;
    @BindView(R.id.v_national_divider)
    View v_national_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;


    //是否开启海外登录注册
    private int openNational;
    @BindView(R.id.rl_cn_phone)
    RelativeLayout rl_cn_phone;/*中国手机*/
    @BindView(R.id.rl_national_phone)
    RelativeLayout rl_national_phone;/*国际手机*/
    @BindView(R.id.tv_phone)
    EditText tv_phone;


    /**
     * Stored without the plus sign, so a prefix of "+44" becomes "44". submit hands it to
     * PhoneUtils.isPhoneLengthValid. It changes only when a non-empty prefix arrives, in
     * clearCurrentActivity or onEvent, at the same time as the length filters; an empty prefix
     * keeps the previous value.
     */
    private String countryCode = CN_CODE;/*当前选中的国家的国际手机区号*/

    private String phoneNumber;/*用户输入的手机号码*/

    /**
     * A single dialog is reused for every ret 705 reply, and its button listeners are set again
     * each time it is shown.
     */
    private ConfirmDialog tipDialog;/*弹窗*/
    /**
     * Created in clearCurrentActivity, so that method has to run before loadVerifyConfig uses it.
     */
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Used only by sendSmsCode; also created in clearCurrentActivity.
     */
    private AccountApi<SimpleReplyEntity> sendCodeRequest;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        // Views have to be bound before clearCurrentActivity and loadGlobalAd touch them.
        ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        // The isRegistered check skips registration when this instance is already on the bus;
        // onDestroy unregisters it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // The order matters: clearCurrentActivity creates the request objects and the dialog that
        // the later steps and their callbacks use.
        clearCurrentActivity();
        loadGlobalAd();
        loadVerifyConfig();
    }

    /**
     * 初始化控件
     */
    private void clearCurrentActivity() {
        // next starts unclickable, and only the text watchers added in loadGlobalAd turn it on.
        next.setClickable(false);
        verifyCodeRequest = new AccountApi<VerifyCodeEntiry>();
        sendCodeRequest = new AccountApi<>();
        tipDialog = new ConfirmDialog(context);
        tv_service.setText(getResources().getString(R.string.term_of_service));

        // With no base settings neither branch runs, so openNational stays 0, no length filter is
        // set here and countryCode keeps CN_CODE.
        BaseSettingDataEntity setting = AppConfig2.getInstance().getBaseSettingData();
        if (setting != null) {
            openNational = setting.getOpen_national();
            if (openNational == 1) {
                /*开启了海外选项*/
                rl_cn_phone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(setting.getDefault_national_country());
                tv_country_code.setText(setting.getDefault_national_prefix());

                if (!StringUtils.isEmpty(setting.getDefault_national_prefix())) {
                    // Removes the plus sign, for example "+852" becomes "852".
                    countryCode = setting.getDefault_national_prefix().replace("+", "");
                }
                // One filter array goes to both phone fields, so whichever field is visible is
                // capped at the length PhoneUtils gives for the default prefix.
                InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(
                        setting.getDefault_national_prefix()))};

                tv_phone.setFilters(filters);
                mPhoneEditText.setFilters(filters);

            } else {
                /*优先显示国内注册*/
                rl_cn_phone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                // In domestic mode both fields are capped at 11 characters, whatever the country
                // code.
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};

                tv_phone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }
    }

    private void loadGlobalAd() {
        // Adds three text watchers that keep next clickable only when the required inputs are
        // present, two focus listeners that recolour dividers, and the tv_service click that opens
        // the local disclaimer page.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with phone "123", imageCodeOpen 1 and an empty captcha, next stays
                // unclickable; typing one captcha character then lets the et_check watcher enable
                // it.
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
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
                // Both phone fields are checked because only one of them is visible, depending on
                // openNational. When imageCodeOpen is 0, this watcher enables next regardless of
                // what the phone fields hold.
                int codeLen = s.toString().trim().length();
                int phoneLen = mPhoneEditText.getText().toString().length();
                int telPhoneLen = tv_phone.getText().toString().length();
                if ((codeLen > 0 && phoneLen > 0)
                        || (codeLen > 0 && telPhoneLen > 0)
                        || imageCodeOpen == 0) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }
        });
        /*监听是否获取焦点*/
        mPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only the national field and the captcha field get focus-driven divider
                    // colours.
                    v_national_divider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_national_divider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_selected)
                    );
                } else {
                    v_check_divider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_unselected)
                    );
                }
            }
        });
        tv_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the mPhoneEditText watcher, applied to the domestic field.
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
        tv_service.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two flags travel in the bundle with the local asset page that UrlOpener
                // opens.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                // 免责声明
                String url = "file:///android_asset/mianzeshenming.html";
                UrlOpener.openUrl(context, url, bundle);
            }
        });
    }

    private void loadVerifyConfig() {
        // The loading view stays up until onResult dismisses it or onError replaces it with the
        // failed state.
        loadingView.showLoading(false);
        verifyCodeRequest.getImageVerifyCodeStatus(new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onResult((VerifyCodeEntiry) result);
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
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(errorCode);
                        // Tapping the failed state calls loadVerifyConfig again, which shows
                        // loading and repeats the request.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void onResult(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                try {
                    // Until this line runs, imageCodeOpen keeps its initial 0, so the watchers and
                    // submit treat the captcha as not required.
                    imageCodeOpen = entity.getData().getOpen();
                    if (imageCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the captcha image fetches a new one without clearing what was
                        // typed.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        //加载验证码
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

    private void refreshImageCode() {
        // Reloads the captcha image from one fixed URL into imv_check. The ret-error branch, the
        // dialog's cancel button and the RefreshImageCodeEvent handler also clear et_check
        // afterwards; the initial load and the image tap do not.
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.userAuthCodeUrl);
    }

    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Passes check_login as false to LoginActivity.
        intent.putExtra("check_login", false);
        startActivity(intent);
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     */
    private void sendSmsCode(String phone) {
        // The captcha text is read when the request is sent, and the same value is forwarded to
        // the next screen on success.
        String verifycode = et_check.getText().toString();
        sendCodeRequest.sendVerifyCode(0, phone, verifycode, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onResult((SimpleReplyEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    int ret = (entity.getRet());
                    // On ret 0, the phone string built by submit (prefix, space, number) and the
                    // captcha are handed to RegistFillCodeActivity.
                    if (ret == 0) {
                        //验证码发送成功
                        Intent intent = new Intent(RegistIdentifyPhoneActivity.this,
                                RegistFillCodeActivity.class);
                        intent.putExtra("regist_phone",
                                phone);
                        intent.putExtra("regist_image_code", verifycode);
                        startActivity(intent);
                    } else {
                        String text = entity.getText() + "";
                        if (ret == 705) {
                            // The default message is used only when the reply text is empty.
                            if (StringUtils.isEmpty(text)) {
                                text = "该手机已被注册";
                            }
                            //该手机号码已注册，进入登录界面
                            tipDialog.showInfo(text, "前去登录", "取消");
                            // The dialog's listeners are replaced each time it is shown, so only
                            // the latest handlers run.
                            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //取消
                                    refreshImageCode();
                                    // Only mPhoneEditText is cleared here; tv_phone keeps its
                                    // text.
                                    mPhoneEditText.setText("");
                                    et_check.setText("");
                                    tipDialog.dismiss();
                                }
                            });
                            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //前去登录
                                    gotoLogin();
                                    // This screen is finished after LoginActivity is started, so
                                    // going back from login skips this step.
                                    finish();
                                    tipDialog.dismiss();
                                }
                            });
                        } else {
                            // For any other non-zero ret, the server text is shown and the old
                            // captcha is discarded with a fresh image.
                            mWarningView.showWarning(text);
                            refreshImageCode();
                            et_check.setText("");
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void submit() {
        //获取点击的时候的手机号码
        if (openNational == 1) {
            phoneNumber = mPhoneEditText.getText().toString().trim();
        } else {
            phoneNumber = tv_phone.getText().toString().trim();
        }

        if (StringUtils.isEmpty(phoneNumber)) {
            mWarningView.showWarning(getResources().getString(R.string.input_phone));
            return;
        } else if (!PhoneUtils.isPhoneLengthValid(countryCode, phoneNumber.length())) {
            mWarningView.showWarning(getString(R.string.mobile_num_no_full));
            return;
        }
        // The captcha is demanded only after the status request has set imageCodeOpen to 1.
        if (imageCodeOpen == 1) {
            if (StringUtils.isEmpty(et_check.getText().toString())) {
                mWarningView.showWarning(getResources().getString(R.string.input_image_code));
                return;
            }
        }
        String phone;
        // Example: a prefix text of "+86" and the number "12345678901" produce "+86 12345678901";
        // with empty prefix text the bare number is sent.
        if (StringUtils.isEmpty(tv_country_code.getText()
                .toString())) {
            phone = phoneNumber;
        } else {
            phone = tv_country_code.getText()
                    .toString() + " " + phoneNumber;
        }
        sendSmsCode(phone);
    }


    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    @OnClick({R.id.rl_finish, R.id.next, R.id.rl_select_country})
    public void onClick(View v) {
        // Called from the click listeners bound for these three ids.
        switch (v.getId()) {
            case R.id.next://获取验证码
                submit();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_select_country:
                //选择国家
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    /**
     * 选中国家
     *
     * @param entity
     */
    public void onEvent(CountryDetailEntity entity) {
        // A null event is ignored. The country label and prefix text always update, but
        // countryCode and the filters change only for a non-empty prefix; for example "+1" gives
        // countryCode "1" and a cap of PhoneUtils.getPhoneLength("+1").
        if (entity != null) {
            tv_country.setText(entity.getCountry());
            String prefix = entity.getMobile_prefix();
            tv_country_code.setText(prefix);
            if (!StringUtils.isEmpty(prefix)) {
                countryCode = prefix.replace("+", "");
                InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(prefix))};
                tv_phone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the ActivityStack entry and the bus registration made in initData.
        ActivityStack.getInstance().removeActivity(this);
        MyApplication.getBus().unregister(RegistIdentifyPhoneActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Closes directly, bypassing the default back handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is added to ActivityStack on every resume as well as in initData.
        ActivityStack.getInstance().addActivity(this);
    }

    public void onEvent(RefreshImageCodeEvent event) {
        // Loads a new captcha and clears the typed one so a stale code is not submitted.
        refreshImageCode();
        et_check.setText("");
    }
}
