/*
 * Screen that re-checks the user's currently bound phone by SMS code, sometimes also requiring an
 * image verification code, before opening BindPhoneActivity. initData inflates the layout, looks
 * up the views, attaches the listeners and then asks the server whether the image code is enabled.
 * The answer sets openState, which the send handler, the next-button rule and the picture row all
 * read. A successful SMS send starts a 90-second countdown. While countDownTimer is non-null,
 * updateSendButton ignores every request, so the countdown text cannot be overwritten. A
 * successful code check opens BindPhoneActivity and closes this screen.
 */
package com.pelmevex.app104275.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private Toolbar toolbar;
    private VariableStateButton nextButton;
    private Button sendSmsButton;
    private TextView phoneText;
    private ImageView picCodeImage;
    private EditText picCodeEdit;
    private EditText smsCodeEdit;
    private LinearLayout changePicLayout;
    private LinearLayout managerLayout;
    private LinearLayout picCodeLayout;
    private LinearLayout nationalLayout;
    private TextView nationalText;
    private TextView phoneTitleText;
    private View topLine;
    private View nationalDivider;
    private View phoneDivider;
    private View picCodeDivider;
    private View smsCodeDivider;

    private CountDownTimer countDownTimer;
    private ShopApi<BaseResultEntity> smsRequest;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    private ProgressDialog progressDialog;

    /**
     * Set only from the server response in loadVerifyCode; until that arrives it stays 0, so
     * sending and the next button do not yet require the image code.
     */
    private int openState = 0; //0-没有，1-有
    private InputMethodManager inputMethodManager;

    /**
     * Hides the soft keyboard when a touch starts on the toolbar, fetching the InputMethodManager
     * lazily on first use; returning false leaves the touch unconsumed so normal toolbar handling
     * still runs.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.
                            hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before clearCurrentActivity calls findViewById, otherwise every
        // lookup returns null.
        setContentView(com.pelmevex.app104275.R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        // Fills the view fields; it has to run before the next line dereferences toolbar and
        // before loadGlobalAd attaches listeners.
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();
        // Asynchronous; openState and the picture row are only settled when its callback runs.
        loadVerifyCode();

        UserDataEntity entity = UserSession.getInstance().getCurrentUser();

        if (entity!=null && !TextUtils.isEmpty(entity.getPhone())) {
            // Shows the stored phone in masked form; with no user or an empty phone, the layout's
            // text is left as is.
            phoneText.setText(ScreenUtil.hidePhoneNumber(entity.getPhone()));
        }

        if (AppConfig2.getInstance().getBaseSettingData()!=null) {

            BaseSettingDataEntity settingDataEntity = AppConfig2.getInstance().getBaseSettingData();
            // When international numbers are enabled, the country row is shown, preferring the
            // user's saved country and dialling code and falling back to the configured defaults
            // when the user has no country.
            if (settingDataEntity.getOpen_national()>0) { //开启国际
                nationalLayout.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
                nationalDivider.setVisibility(View.VISIBLE);

                if(entity!=null && !TextUtils.isEmpty(entity.getCountry())){
                    nationalText.setText(""+entity.getCountry());
                    phoneTitleText.setText(""+entity.getIntelCode());
                }else {
                    nationalText.setText(""+settingDataEntity.getDefault_national_country());
                    phoneTitleText.setText(""+settingDataEntity.getDefault_national_prefix());
                }
            } else {
                // Only the divider is hidden here; nationalLayout and topLine keep whatever
                // visibility the layout gives them.
                nationalDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite its name, this only looks up the screen's views and stores them in fields.
     */
    private void clearCurrentActivity() { //获取界面控件
        toolbar = (Toolbar) findViewById(com.pelmevex.app104275.R.id.toolbar);
        nextButton = (VariableStateButton) findViewById(com.pelmevex.app104275.R.id.btn_next);
        sendSmsButton = (Button) findViewById(com.pelmevex.app104275.R.id.btn_send_sms);
        phoneText = (TextView) findViewById(com.pelmevex.app104275.R.id.tv_phone);
        picCodeImage = (ImageView) findViewById(com.pelmevex.app104275.R.id.iv_pic_code);
        picCodeEdit = (EditText) findViewById(com.pelmevex.app104275.R.id.et_pic_code);
        smsCodeEdit = (EditText) findViewById(com.pelmevex.app104275.R.id.et_sms_code);
        changePicLayout = (LinearLayout) findViewById(com.pelmevex.app104275.R.id.ll_change_pic);
        managerLayout = (LinearLayout) findViewById(com.pelmevex.app104275.R.id.ll_manager);
        picCodeLayout = (LinearLayout) findViewById(com.pelmevex.app104275.R.id.ll_pic_code);
        nationalLayout = (LinearLayout) findViewById(com.pelmevex.app104275.R.id.ll_national);
        nationalText = (TextView) findViewById(com.pelmevex.app104275.R.id.tv_national);
        phoneTitleText = (TextView) findViewById(com.pelmevex.app104275.R.id.tv_phone_title);
        topLine = findViewById(com.pelmevex.app104275.R.id.line);
        nationalDivider = findViewById(com.pelmevex.app104275.R.id.divider_national);
        phoneDivider = findViewById(com.pelmevex.app104275.R.id.divider_phone);
        picCodeDivider = findViewById(com.pelmevex.app104275.R.id.divider_pic_code);
        smsCodeDivider = findViewById(com.pelmevex.app104275.R.id.divider_sms_code);
    }

    /**
     * Despite its name, this registers the click, focus, touch and text listeners on views that
     * clearCurrentActivity has already found.
     */
    private void loadGlobalAd() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        picCodeEdit.setOnFocusChangeListener(this);
        smsCodeEdit.setOnFocusChangeListener(this);
        toolbar.setOnTouchListener(hideKeyboardListener);

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the SMS code re-runs the enable rule for the next button.
                updateNextButton();
            }
        });
    }

    /**
     * Shows the loading view and asks the server whether the image code is required; both failure
     * paths offer a retry that calls this method again.
     */
    private void loadVerifyCode() {
        if (loadingView!=null) {
            loadingView.showLoading();
        }
        if (verifyCodeRequest ==null) {
            verifyCodeRequest = new AccountApi<VerifyCodeEntiry>();
        }
        verifyCodeRequest.getImageVerifyCodeStatus(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) { //请求开始时
                super.onBefore(request);
            }

            @Override
            public void onAfter() { //请求结束时
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) { //请求异常，出错后
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(VerifyCodeEntiry result) { //请求成功，返回结果集
                super.onSuccess(result);
                // A non-zero ret is treated as a failure and shown with a retry, just like a
                // network error.
                if (result.getRet() != 0) {
                    if (loadingView!=null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } else {
                    if (loadingView!=null) {
                        loadingView.dismissLoadingView();
                    }
                    if (result.getData()!=null) {
                        openState = result.getData().getOpen();
                        // Must follow the openState assignment, because the next-button rule
                        // depends on it.
                        updateNextButton();
                        if (openState == 1) {
                            refreshPicCode();
                            // Starts grey and becomes highlighted only once four characters are
                            // typed, through the watcher below.
                            updateSendButton(1);
                            picCodeEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    updateNextButton();
                                    // Example: entering "ab12" trims to length 4 and switches to
                                    // state 2; deleting one character gives length 3 and goes back
                                    // to state 1. Both calls are ignored while a countdown runs.
                                    if (editable.toString().trim().length() == 4) {
                                        updateSendButton(2);
                                    } else {
                                        updateSendButton(1);
                                    }
                                }
                            });
                        } else {
                            // With the image code off, its row is hidden and an empty picture code
                            // is sent.
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void refreshPicCode() {
        // Reloads the picture from the same URL; each call is what lets a new image appear.
        ImageLoader.getInstance().displayImage(picCodeImage, ApiUrls.userAuthCodeUrl);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id among the four views registered in loadGlobalAd.
        int id = v.getId();
        if (id == com.pelmevex.app104275.R.id.btn_next) {
            String code = smsCodeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
            } else {
                submitSmsCode(code);
            }
        } else if (id == com.pelmevex.app104275.R.id.btn_send_sms) {
            String code = picCodeEdit.getText().toString();
            // The empty-code check applies only when openState is 1; otherwise the (possibly
            // empty) field is sent as is.
            if (openState == 1 && StringUtils.isEmpty(code)) {
                Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            sendSmsCode(code);
        } else if (id == com.pelmevex.app104275.R.id.ll_change_pic) {
            refreshPicCode();
            // Clears the typed picture code so it matches the newly loaded image; the watcher then
            // resets the send button to state 1.
            picCodeEdit.setText("");
        } else if (id == com.pelmevex.app104275.R.id.ll_manager) {
            // Drops rapid repeat taps so the chat screen is not opened twice.
            if (ScreenUtil.isFastClick()) { return; }
                BaseSettingDataEntity settingData = AppConfig2.getInstance().getBaseSettingData();
                if (settingData != null) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // Opens a chat with the configured admin account; the uid is passed as a
                    // String.
                    intent.putExtra("uid", String.valueOf(settingData.getAdmin_uid()));
                    intent.putExtra("nickname", settingData.getAdmin_username());
                    intent.putExtra("headimagename", settingData.getAdmin_icon());
                    context.startActivity(intent);
                }
        }
    }

    /**
     * Shares smsRequest with sendSmsCode. Only ret 0 leads anywhere, and a failed check leaves the
     * screen unchanged.
     */
    private void submitSmsCode(String smsCode) {
        if (smsRequest ==null) {
            smsRequest = new ShopApi<BaseResultEntity>();
        }
        smsRequest.verifyMyPhoneCode(
                4,
                smsCode,
                new ApiResultCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {
                            startActivity(new Intent(context, BindPhoneActivity.class));
                            // Finishing means going back from BindPhoneActivity skips this screen.
                            finish();
                        }
                    }
                });
    }

    /**
     * Sends the typed picture code with the request; the ProgressDialog is created once and reused
     * across sends.
     */
    private void sendSmsCode(String appcode) {
        if (smsRequest ==null) {
            smsRequest = new ShopApi<BaseResultEntity>();
        }
        if (progressDialog==null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        smsRequest.sendMyVerifyCode(
                4,
                appcode,
                new ApiResultCallback<BaseResultEntity>() {
                    @Override
                    public void onError(Request request, Exception e, int code) {
                        // The dialog is dismissed on both paths, so it never stays open after a
                        // reply or an error.
                        progressDialog.dismiss();
                        Toast.makeText(context,
                                getString(com.pelmevex.app104275.R.string.http_request_failed),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResultEntity result) {
                        super.onSuccess(result);
                        progressDialog.dismiss();
                        // On a rejected send the picture and its typed code are reset so the user
                        // retries with a fresh image.
                        if (result.getRet() != 0) {
                            refreshPicCode();
                            picCodeEdit.setText("");
                        } else {
                            smsCodeEdit.setText("");
                            // State 3 disables the button and starts the countdown. The picture is
                            // refreshed afterwards, and since the field is not cleared, the
                            // watcher does not fire during the countdown.
                            updateSendButton(3);
                            refreshPicCode();
                        }
                    }
                });
    }

    private void startCountDown() {
        // Ninety seconds in one-second ticks. Integer division gives the label, e.g. 45300 ms left
        // shows 45.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long l) {
                sendSmsButton.setText(String.format("%d秒后重获", l / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before calling updateSendButton, because that method does nothing while
                // a timer is set; without this the button would stay disabled.
                countDownTimer = null;
                updateSendButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * State 1 is clickable with grey text, state 2 is clickable with highlighted text, and state 3
     * is unclickable and starts the countdown. Any other value, and every call during a countdown,
     * changes nothing.
     */
    private void updateSendButton(int state) {
        if (countDownTimer==null) {
            switch (state) {
                case 1:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(com.pelmevex.app104275.R.color.color_666666));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 2://enable
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(com.pelmevex.app104275.R.color.color_507daf));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 3://disable
                    sendSmsButton.setClickable(false);
                    sendSmsButton.setTextColor(getResources().getColor(com.pelmevex.app104275.R.color.color_666666));
                    sendSmsButton.setText(String.format("%d秒后重获", 90));
                    startCountDown();
                    break;
            }
        }
    }

    private void updateNextButton() {
        // Example: with SMS "1234", openState 1 and a picture field of "  ", the trimmed picture
        // code is empty, so the button stays disabled; with openState 0, the SMS code alone
        // enables it.
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
        } else if (openState == 1) {
            if (!TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
                nextButton.setClickable(false);
            }
        } else {
            nextButton.setEnabled(true);
            nextButton.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the button of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the superclass back handling.
        finish();
    }

    /**
     * Takes a View parameter, as a click handler named in a layout must; it routes to the same
     * finish as the back key.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) { //改变分割线颜色
        int id = v.getId();
        if (id == com.pelmevex.app104275.R.id.et_pic_code) {
            if (hasFocus) {
                picCodeDivider.setBackgroundColor(getResources().getColor(com.pelmevex.app104275.R.color.color_divider_selected));
            } else {
                picCodeDivider.setBackgroundColor(getResources().getColor(com.pelmevex.app104275.R.color.color_divider_unselected));
            }
        } else if (id == com.pelmevex.app104275.R.id.et_sms_code) {
            if (hasFocus) {
                smsCodeDivider.setBackgroundColor(getResources().getColor(com.pelmevex.app104275.R.color.color_divider_selected));
            } else {
                smsCodeDivider.setBackgroundColor(getResources().getColor(com.pelmevex.app104275.R.color.color_divider_unselected));
            }
        }
    }

}
