/*
 * Drives the phone-number step of password recovery. It asks the server whether an image captcha
 * is required, then enables the SMS-code link and the next button as the fields fill in, requests
 * an SMS code, verifies it and hands the number to SetNewPasswordActivity. The field
 * imageVerifyOpen is set by the status request and is read by the text watchers, updateNextButton
 * and the send path to decide whether a captcha is needed. countDownTimer acts as a lock: while it
 * is non-null, setGetMessageState changes nothing. Country choices arrive as CountryDetailEntity
 * events on the application bus, which is registered in initData and unregistered in onDestroy.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.PhoneUtils;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class FindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.rl_finish) RelativeLayout rlFinish;
    @BindView(R.id.tv_country) TextView tvCountry;
    @BindView(R.id.tv_country_name) TextView tvCountryName;
    @BindView(R.id.rl_country) RelativeLayout rlCountry;
    @BindView(R.id.divider_country) View dividerCountry;
    @BindView(R.id.tv_phone) TextView tvPhone;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.linear_name) LinearLayout linearName;
    @BindView(R.id.icon_check) TextView iconCheck;
    @BindView(R.id.et_check) EditText etCheck;
    @BindView(R.id.imv_check) ImageView imvCheck;
    @BindView(R.id.rl_check) RelativeLayout rlCheck;
    @BindView(R.id.tv_sms_code) TextView tvSmsCode;
    @BindView(R.id.et_check_sms) EditText etCheckSms;
    @BindView(R.id.tv_get_message) TextView tvGetMessage;
    @BindView(R.id.btn_next_step) VariableStateButton btnNextStep;
    @BindView(R.id.divider_phone) View dividerPhone;
    @BindView(R.id.divider_pic_code) View dividerPicCode;
    @BindView(R.id.divider_sms_code) View dividerSmsCode;
    @BindView(R.id.warningview) WarningView warningView;
    /**
     * Shared by the send and verify requests: each shows it before its call and dismisses it in
     * onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Non-null only while the 90-second resend countdown runs; onFinish and onDestroy set it back
     * to null.
     */
    private CountDownTimer countDownTimer;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Created on first use by either sendVerifyCode or verifySmsAndNext and then reused by both.
     */
    private AccountApi<SimpleReplyEntity> smsRequest;
    // 1 when the server requires the image captcha before sending an SMS code
    private int imageVerifyOpen = 0;

    @Override
    protected void initData(Bundle bundle) {
        // The layout must be set and bound before anything else here, because the listener, view
        // and national setup all use the bound fields. The captcha status request comes last
        // because its callback shows or hides rlCheck.
        this.setContentView(R.layout.activity_find_password_by_phone);
        ButterKnife.bind(this);
        // Registering lets onEvent receive the country chosen in SelectCountryActivity; onDestroy
        // unregisters to match.
        MyApplication.getBus().register(this);
        this.setSlidrCanBack();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.initListeners();
        this.initViews();
        this.initNationalView();
        this.isAllowOpenImageVerify();
    }

    /**
     * Leaves next unclickable until updateNextButton sees the required fields, puts the SMS link
     * in its initial state and prepares the progress dialog. The failed-state click on loadingView
     * repeats the captcha status request, which is the retry path for its errors.
     */
    private void initViews() {
        this.btnNextStep.setClickable(false);
        ScreenUtil.getString(R.string.has_qq);
        ScreenUtil.getString(R.string.has_weixin);
        ScreenUtil.getString(R.string.has_weibo);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801...");
        // No timer exists yet, so setGetMessageState applies this state.
        this.setGetMessageState(1);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage("\u9a8c\u8bc1\u4e2d...");
        this.loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindPasswordByPhoneActivity.this.isAllowOpenImageVerify();
            }
        });
    }

    /**
     * When open_national is 1, the country row shows the default country and prefix, tapping the
     * name opens SelectCountryActivity, and the phone field is capped at the length PhoneUtils
     * gives for the default prefix. Otherwise the row is hidden, tvPhone shows a label instead of
     * a prefix, and the field is capped at 11 characters.
     */
    private void initNationalView() {
        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
        if(baseSettingDataEntity.getOpen_national() == 1) {
            this.rlCountry.setVisibility(View.VISIBLE);
            this.dividerCountry.setVisibility(View.VISIBLE);
            this.tvCountryName.setText(baseSettingDataEntity.getDefault_national_country());
            this.tvPhone.setText(baseSettingDataEntity.getDefault_national_prefix());
            this.tvCountryName.setOnClickListener(this);
            InputFilter[] fiv = new InputFilter[]{new InputFilter.LengthFilter(PhoneUtils.getPhoneLength(baseSettingDataEntity.getDefault_national_prefix()))};
            this.etPhone.setFilters(fiv);
        } else {
            this.rlCountry.setVisibility(View.GONE);
            this.dividerCountry.setVisibility(View.GONE);
            this.tvPhone.setText(ScreenUtil.getString(R.string.login_sms_account));
            InputFilter[] fiv = new InputFilter[]{new InputFilter.LengthFilter(11)};
            this.etPhone.setFilters(fiv);
        }
    }

    /**
     * Receives the chosen country from the bus and writes its name and mobile prefix into the
     * views. The send and verify paths read the prefix back from tvPhone and check the number
     * length against it with isPhoneLengthValid. A null event is ignored.
     */
    public void onEvent(CountryDetailEntity countrySelectEvent) {
        if(countrySelectEvent != null) {
            this.tvCountryName.setText(countrySelectEvent.getCountry());
            String prefix = countrySelectEvent.getMobile_prefix();
            this.tvPhone.setText(prefix);
        }

    }

    /**
     * Asks whether the image captcha is required and keeps the loading view over the screen until
     * the answer is handled. A network error or an unreadable result shows the failed state with
     * 9999, and the failed-state click set in initViews calls this method again. Each call
     * replaces verifyCodeRequest with a new AccountApi.
     */
    public void isAllowOpenImageVerify() {
        this.verifyCodeRequest = new AccountApi<>();
        this.loadingView.showLoading();
        this.verifyCodeRequest.getImageVerifyCodeStatus(new ApiResultCallback<VerifyCodeEntiry>() {
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                // Forwards to handleVerifyCode, which calls the base onSuccess itself.
                this.handleVerifyCode(verifyCodeEntiry);
            }

            public void onBefore(Request request) {
                super.onBefore(request);
            }

            public void onAfter() {
                super.onAfter();
            }

            public void onError(Request request, Exception e, int id) {
                FindPasswordByPhoneActivity.this.loadingView.showFailed(9999);
            }

            public void handleVerifyCode(VerifyCodeEntiry result) {
                super.onSuccess(result);

                // Any exception while reading the result, such as missing data, is caught and
                // printed. In that case the failed state is shown so the request can be repeated.
                try {
                    // Only the value 1 shows the captcha row, makes the image reload when tapped
                    // and loads the first image; any other value hides the row.
                    FindPasswordByPhoneActivity.this.imageVerifyOpen = result.getData().getOpen();
                    if(FindPasswordByPhoneActivity.this.imageVerifyOpen == 1) {
                        FindPasswordByPhoneActivity.this.rlCheck.setVisibility(View.VISIBLE);
                        FindPasswordByPhoneActivity.this.imvCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FindPasswordByPhoneActivity.this.refreshImageVerify();
                            }
                        });
                        FindPasswordByPhoneActivity.this.refreshImageVerify();
                    } else {
                        FindPasswordByPhoneActivity.this.rlCheck.setVisibility(View.GONE);
                    }

                    // The loading view is removed only after the row state is set. If reading the
                    // result throws, the catch shows the failed state instead.
                    FindPasswordByPhoneActivity.this.loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    FindPasswordByPhoneActivity.this.loadingView.showFailed(9999);
                }

            }
        });
    }

    /**
     * Clears the typed captcha so an old answer is not sent with a new image. That edit also fires
     * the etCheck watcher, which resets the SMS link and rechecks the next button.
     */
    private void refreshImageVerify() {
        this.etCheck.setText("");
        ImageLoader.getInstance().displayImage(this.imvCheck, ApiUrls.userAuthCodeUrl);
    }

    /**
     * Each watcher recomputes the SMS-link state after every edit and then the next button, so the
     * two always reflect the current field contents.
     */
    private void initListeners() {
        this.rlFinish.setOnClickListener(this);
        this.btnNextStep.setOnClickListener(this);
        this.tvGetMessage.setOnClickListener(this);
        this.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Without a captcha, any non-empty phone enables the link. With a captcha, etCheck
                // must also hold exactly 4 characters. For example, phone 123 with captcha ab1
                // gives state 1, and typing a fourth captcha character gives state 2 through the
                // etCheck watcher.
                if(FindPasswordByPhoneActivity.this.imageVerifyOpen == 0) {
                    if(!StringUtils.isEmpty(editable.toString())) {
                        FindPasswordByPhoneActivity.this.setGetMessageState(2);
                    } else {
                        FindPasswordByPhoneActivity.this.setGetMessageState(1);
                    }
                } else if(!StringUtils.isEmpty(editable.toString()) && FindPasswordByPhoneActivity.this.etCheck.getText().toString().length() == 4) {
                    FindPasswordByPhoneActivity.this.setGetMessageState(2);
                } else {
                    FindPasswordByPhoneActivity.this.setGetMessageState(1);
                }

                FindPasswordByPhoneActivity.this.updateNextButton();
            }
        });
        this.etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The captcha is trimmed before its length is compared with 4, and the phone only
                // needs to be non-empty.
                if(editable.toString().trim().length() == 4 && !StringUtils.isEmpty(FindPasswordByPhoneActivity.this.etPhone.getText().toString())) {
                    FindPasswordByPhoneActivity.this.setGetMessageState(2);
                } else {
                    FindPasswordByPhoneActivity.this.setGetMessageState(1);
                }

                FindPasswordByPhoneActivity.this.updateNextButton();
            }
        });
        this.etCheckSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The SMS code affects only the next button; the link state depends on the phone
                // and the captcha alone.
                FindPasswordByPhoneActivity.this.updateNextButton();
            }
        });
        // One shared focus handler recolours the divider under whichever of the three fields gains
        // or loses focus.
        this.etPhone.setOnFocusChangeListener(this);
        this.etCheck.setOnFocusChangeListener(this);
        this.etCheckSms.setOnFocusChangeListener(this);
    }

    /**
     * Types 1 and 2 leave the link clickable with the request text. Type 3 makes it unclickable,
     * shows the initial countdown text and starts the timer. Any other type changes nothing. While
     * the timer is running every call is ignored, so typing during the countdown cannot make the
     * link clickable or overwrite the remaining seconds.
     */
    private void setGetMessageState(int type) {
        if(this.countDownTimer == null) {
            switch(type) {
                case 1:
                    this.tvGetMessage.setClickable(true);
                    this.tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    this.tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 2:
                    this.tvGetMessage.setClickable(true);
                    this.tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    this.tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 3:
                    this.tvGetMessage.setClickable(false);
                    this.tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    // Initial text, shown until the first tick replaces it.
                    this.tvGetMessage.setText("90秒后重获");
                    this.startCountDown();
            }
        }

    }

    private void startCountDown() {
        // Runs for 90000 ms and ticks every 1000 ms. Each tick shows the whole seconds left, with
        // the remainder dropped, so 89400 ms shows 89.
        this.countDownTimer = new CountDownTimer(90000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                FindPasswordByPhoneActivity.this.tvGetMessage.setText(millisUntilFinished / 1000L + "秒后重获");
            }

            public void onFinish() {
                // The timer must be cleared first, or the following setGetMessageState(2) call
                // would be ignored and the link would stay unclickable.
                FindPasswordByPhoneActivity.this.countDownTimer = null;
                FindPasswordByPhoneActivity.this.setGetMessageState(2);
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Next becomes clickable only when the phone and SMS code are non-empty and, whenever
     * imageVerifyOpen is not 0, the captcha has exactly 4 characters. Only clickability changes
     * here; verifySmsAndNext repeats the number checks itself.
     */
    private void updateNextButton() {
        String phoneNumber = "" + this.etPhone.getText().toString();
        String imageVerify = "" + this.etCheck.getText().toString();
        String smsVerify = "" + this.etCheckSms.getText().toString();
        if(this.imageVerifyOpen == 0) {
            if(StringUtils.isEmpty(phoneNumber) || StringUtils.isEmpty(smsVerify)) {
                this.btnNextStep.setClickable(false);
                return;
            }

            this.btnNextStep.setClickable(true);
        } else {
            if(StringUtils.isEmpty(phoneNumber) || StringUtils.isEmpty(smsVerify) || imageVerify.length() != 4) {
                this.btnNextStep.setClickable(false);
                return;
            }

            this.btnNextStep.setClickable(true);
        }

    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_next_step:
                this.verifySmsAndNext();
                break;
            case R.id.rl_finish:
                this.finish();
                break;
            case R.id.tv_country_name:
                this.startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_get_message:
                // Only emptiness is checked here; sendVerifyCode then checks the number length.
                if(StringUtils.isEmpty(this.etPhone.getText().toString())) {
                    Toast.makeText(this.context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(this.imageVerifyOpen == 1 && StringUtils.isEmpty(this.etCheck.getText().toString())) {
                    Toast.makeText(this.context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                this.sendVerifyCode();
        }

    }

    /**
     * Builds the number sent to the server. In national mode it is the prefix from tvPhone, a
     * space and the trimmed digits, so prefix +1 and digits 5550100 give "+1 5550100". Otherwise
     * it is the trimmed digits alone. Failed checks show a warning and send nothing.
     */
    private void sendVerifyCode() {
        String phoneNumber = null;
        String countryPrefix = this.tvPhone.getText().toString();
        if(AppConfig2.getInstance().getOpenNational() == 1) {
            phoneNumber = this.tvPhone.getText().toString().trim() + " " + this.etPhone.getText().toString().trim();
            // The length is taken from the untrimmed field text and checked against the prefix
            // currently shown.
            if(!PhoneUtils.isPhoneLengthValid(countryPrefix, this.etPhone.getText().toString().length())) {
                this.warningView.showWarning(this.getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            phoneNumber = this.etPhone.getText().toString().trim();
            // An empty number passes this check; onClick has already rejected an empty phone
            // before calling this.
            if(!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11) {
                this.warningView.showWarning(this.getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }

        // Stays null when no captcha is required, so the request then carries no captcha.
        String captcha = null;
        if(this.imageVerifyOpen == 1) {
            captcha = this.etCheck.getText().toString();
            if(StringUtils.isEmpty(captcha)) {
                this.warningView.showWarning(this.getResources().getString(R.string.check_verify_code));
                return;
            }
        }

        if(this.smsRequest == null) {
            this.smsRequest = new AccountApi<>();
        }

        // Clears the old SMS code before asking for a new one; its watcher then makes next
        // unclickable.
        this.etCheckSms.setText("");
        this.progressDialog.show();
        this.smsRequest.sendVerifyCode(5, phoneNumber, captcha, new ApiResultCallback<SimpleReplyEntity>() {
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                this.handleSendResult(simpleReplyEntity);
            }

            public void onBefore(Request request) {
                super.onBefore(request);
            }

            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the dialog is always dismissed here.
                FindPasswordByPhoneActivity.this.progressDialog.dismiss();
            }

            // An error shows a short message, since no code was sent. onAfter dismisses the dialog.
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                Toast.makeText(FindPasswordByPhoneActivity.this.context, "请求失败", Toast.LENGTH_SHORT).show();
            }

            public void handleSendResult(SimpleReplyEntity result) {
                super.onSuccess(result);

                try {
                    // A ret of 0 starts the countdown. Any other ret loads a new captcha image and
                    // empties the field, so a fresh captcha must be typed before retrying.
                    if(result.getRet() == 0) {
                        FindPasswordByPhoneActivity.this.setGetMessageState(3);
                    } else {
                        FindPasswordByPhoneActivity.this.refreshImageVerify();
                        FindPasswordByPhoneActivity.this.etCheck.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Checks the number the same way as sendVerifyCode, then verifies the SMS code. An empty code
     * returns without a message. The length check here uses the prefix shown in tvPhone, as in
     * sendVerifyCode.
     */
    private void verifySmsAndNext() {
        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
        String phoneNumber = null;
        if(AppConfig2.getInstance().getOpenNational() == 1) {
            phoneNumber = this.tvPhone.getText().toString().trim() + " " + this.etPhone.getText().toString().trim();
            if(!PhoneUtils.isPhoneLengthValid(this.tvPhone.getText().toString(), this.etPhone.getText().toString().length())) {
                this.warningView.showWarning(this.getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            phoneNumber = this.etPhone.getText().toString().trim();
            if(!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11) {
                this.warningView.showWarning(this.getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }

        // The SMS code is trimmed, and an empty code stops here before the dialog is shown.
        String smsVerifyNum = this.etCheckSms.getText().toString().trim();
        if(StringUtils.isEmpty(smsVerifyNum)) {
            return;
        }

        this.progressDialog.show();
        if(this.smsRequest == null) {
            this.smsRequest = new AccountApi<>();
        }

        // An effectively final copy so the anonymous callback can capture it; it is the same
        // string sent for checking and is passed on as the phone extra.
        String finalPhoneNumber = phoneNumber;
        this.smsRequest.checkVerifyCode(phoneNumber, smsVerifyNum, "", new ApiResultCallback<SimpleReplyEntity>() {
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                this.handleSendResult(simpleReplyEntity);
            }

            public void onBefore(Request request) {
                super.onBefore(request);
            }

            public void handleSendResult(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // Only ret 0 moves on. Finishing removes this screen, so going back from the
                // new-password screen does not return here.
                if(simpleReplyEntity.getRet() == 0) {
                    Intent intent = new Intent(FindPasswordByPhoneActivity.this.context, SetNewPasswordActivity.class);
                    intent.putExtra("phone", finalPhoneNumber);
                    FindPasswordByPhoneActivity.this.startActivity(intent);
                    FindPasswordByPhoneActivity.this.finish();
                }

            }

            public void onAfter() {
                super.onAfter();
                // Dismisses the dialog for both success and error.
                FindPasswordByPhoneActivity.this.progressDialog.dismiss();
            }

            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
            }
        });
    }

    @Override
    protected void initView() {
        this.setBarStatus(false);
        StatusBarHelper.applyStatusBarStyle(this);
    }

    /**
     * Unregistering matches the registration in initData. Cancelling the timer stops its callbacks
     * from updating views after the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public void onBackPressed() {
        this.finish();
    }

    /**
     * Highlights the divider under the field that gained focus and restores the unselected colour
     * when focus leaves.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        switch(view.getId()) {
            case R.id.et_phone:
                if(hasFocus) {
                    this.dividerPhone.setBackgroundColor(this.getResources().getColor(R.color.color_divider_selected));
                } else {
                    this.dividerPhone.setBackgroundColor(this.getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check:
                if(hasFocus) {
                    this.dividerPicCode.setBackgroundColor(this.getResources().getColor(R.color.color_divider_selected));
                } else {
                    this.dividerPicCode.setBackgroundColor(this.getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check_sms:
                if(hasFocus) {
                    this.dividerSmsCode.setBackgroundColor(this.getResources().getColor(R.color.color_divider_selected));
                } else {
                    this.dividerSmsCode.setBackgroundColor(this.getResources().getColor(R.color.color_divider_unselected));
                }
        }

    }
}
