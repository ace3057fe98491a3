/*
 * Lets a user set a six-digit payment password after proving control of their bound phone with an
 * SMS code. initData binds the views, wires the listeners and asks the server whether a picture
 * code is needed. The answer, kept in openStatus, decides whether the SMS request sends the typed
 * picture code or an empty string. A successful SMS request locks the code button into a 90-second
 * countdown. The next button validates the fields and submits the encrypted password, closing with
 * result 108 on success, while onResume checks the session user each time the screen returns and
 * offers phone binding when no phone is on record.
 */
package com.pelmevex.app104275.activity.Setting;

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

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.activity.My.VerifyBindPhoneActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout llPicCode;
    private LinearLayout llChangePic;
    private EditText etPicCode;
    private EditText etVerifyCode;
    private EditText etPasswordNew;
    private EditText etPasswordAgain;
    private ImageView ivPicCode;
    private Button btnNext;
    private Button btnCode;
    private TextView tvTips;
    private TextView tvChangeMobile;

    /**
     * Server flag read in requestPayStatus: 1 loads the picture code and other values hide its
     * row. It stays 0 until a successful response with data arrives, and 0 makes the SMS request
     * skip the picture code.
     */
    private int openStatus = 0;

    // request
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Shared by submitPayPassword and sendVerifyCode; whichever of the two runs first creates it.
     */
    private ShopApi<BaseResultEntity> payPasswordRequest;
    private ProgressDialog progressDialog;
    /**
     * Created on the first resume that finds no bound phone and reused on later resumes, with its
     * button listeners set again each time.
     */
    private ConfirmDialog bindPhoneDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before clearCurrentActivity looks up views, and the views must be
        // bound before loadGlobalAd attaches listeners and before the toolbar insets are set, or
        // these calls hit null fields.
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();
        requestPayStatus();
    }

    /**
     * 初始化控件
     */
    private void clearCurrentActivity() {
        // Caches the widgets into fields; every other method reads these fields, so this has to
        // run before any of them.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llPicCode = (LinearLayout) findViewById(R.id.ll_pic_code);
        llChangePic = (LinearLayout) findViewById(R.id.ll_change_pic);
        etPicCode = (EditText) findViewById(R.id.et_pic_code);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        etPasswordNew = (EditText) findViewById(R.id.et_password_new);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        ivPicCode = (ImageView) findViewById(R.id.iv_pic_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnCode = (Button) findViewById(R.id.btn_code);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvChangeMobile = (TextView) findViewById(R.id.tv_change_mobile);

    }

    /**
     * 监听
     */
    private void loadGlobalAd() {
        // One shared watcher on all four inputs re-evaluates the next button on each edit, and the
        // toolbar touch listener hides the keyboard.
        btnNext.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        llChangePic.setOnClickListener(this);
        tvChangeMobile.setOnClickListener(this);
        etPicCode.addTextChangedListener(passwordTextWatcher);
        etVerifyCode.addTextChangedListener(passwordTextWatcher);
        etPasswordNew.addTextChangedListener(passwordTextWatcher);
        etPasswordAgain.addTextChangedListener(passwordTextWatcher);
        toolbar.setOnTouchListener(touchListener);
    }

    /**
     * 判断是否输入完整密码
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit in the four watched fields re-runs the enablement check for the next
            // button.
            updateNextButtonState();
        }
    };

    /**
     * 请求验证码状态
     */
    private void requestPayStatus() {
        // The retry listeners below call this method again, so it can run more than once; it
        // reuses the same request object across runs.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new AccountApi<>();
        }
        verifyCodeRequest.getImageVerifyCodeStatus(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleVerifyCode((VerifyCodeEntiry) o);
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
                        // A transport failure shows the failure view with the error code, and
                        // tapping it repeats the whole status request.
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPayStatus();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleVerifyCode(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                // A nonzero ret is a server-side refusal and gets the same retry path as a network
                // error, through a different showFailed overload.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPayStatus();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // With ret 0 but no data, openStatus keeps its previous value and the picture
                    // row is left as the layout defines it.
                    if (entity.getData() != null) {
                        openStatus = entity.getData().getOpen();
                        if (openStatus == 1) {
                            loadPicCode();
                        } else {
                            llPicCode.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载图片验证码
     */
    private void loadPicCode() {
        // Displays the picture code from a fixed URL; called on first load, on the refresh tap and
        // after each SMS request, so a fresh image replaces the one just shown.
        ImageLoader.getInstance().displayImage(ivPicCode, ApiUrls.userAuthCodeUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_pic: // 刷新图片验证码
                loadPicCode();
                // The old answer no longer matches the new image, so the field is cleared.
                etPicCode.setText("");
                break;
            case R.id.btn_code: // 获取短信验证码
                // Only 0 skips the picture code and sends an empty captcha; any other value
                // requires the user to have typed one first.
                if (openStatus == 0) { // 不需要图形验证码
                    sendVerifyCode("");
                } else {
                    String picCode = etPicCode.getText().toString();
                    if (TextUtils.isEmpty(picCode)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendVerifyCode(picCode);
                }
                break;
            case R.id.btn_next: // 下一步
                // Checks run in order and stop at the first failure with a toast: empty code,
                // empty password, mismatch, then length. For example, new and repeat both "12345"
                // pass the match check but fail the length check, since exactly 6 characters are
                // required.
                String verifyCode = etVerifyCode.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String passwordNew = etPasswordNew.getText().toString();
                String passwordAgain = etPasswordAgain.getText().toString();
                if (TextUtils.isEmpty(passwordNew) || TextUtils.isEmpty(passwordAgain)) {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!passwordNew.equals(etPasswordAgain.getText().toString())) {
                    Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (passwordNew.length() != 6) {
                    Toast.makeText(context, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitPayPassword(verifyCode, passwordNew);
                break;
            case R.id.tv_change_mobile: // 更换手机号
                Intent intent = new Intent(context, VerifyBindPhoneActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 提交新设置的密码
     *
     * @param verifyCode // 验证码
     * @param passwordNew // 新密码
     */
    private void submitPayPassword(String verifyCode, String passwordNew) {
        // The dialog is created once and shown for each submit; both callback paths dismiss it.
        if (payPasswordRequest == null) {
            payPasswordRequest = new ShopApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();
        // Only the encrypted form of the password is passed on, while the verification code goes
        // as typed.
        payPasswordRequest.findPaymentKey(verifyCode, ScreenUtil.encryptPassword(passwordNew), new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((BaseResultEntity) o);
            }

            // A failed request closes the progress dialog and tells the user the request failed.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                progressDialog.dismiss();
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            public void handleResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // For any nonzero ret the dialog closes and the screen stays open with a failure
                // message.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                    // Result code 108 lets the calling screen tell a successful set apart from a
                    // back press, which finishes without setting a result.
                    setResult(108);
                    finish();
                } else {
                    Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param captcha
     */
    private void sendVerifyCode(String captcha) {
        if (payPasswordRequest == null) {
            payPasswordRequest = new ShopApi<>();
        }
        // The first argument 1 is passed unchanged to sendMyVerifyCode; the captcha is either the
        // typed picture code or an empty string when openStatus is 0.
        payPasswordRequest.sendMyVerifyCode(1, captcha, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((BaseResultEntity) o);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            public void handleResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                // On refusal the picture is refreshed and its field cleared so the user can retry
                // with a new one. On success the countdown starts and the picture is refreshed as
                // well.
                if (entity.getRet() != 0) {
                    loadPicCode();
                    etPicCode.setText("");
                } else {
                    setGetCodeButtonState(3);
                    loadPicCode();
                }
            }
        });
    }

    private CountDownTimer countDownTimer;

    private void startCountDown() {
        // Runs 90 seconds with one tick per second; integer division truncates, so 45999 ms left
        // shows 45S. The field is set before start, so setGetCodeButtonState sees a running timer
        // and ignores further state changes.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the field first is required: setGetCodeButtonState does nothing while
                // countDownTimer is non-null, so state 2 would otherwise leave the button locked.
                countDownTimer = null;
                setGetCodeButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置获取验证码按钮的样式状态
     *
     * @param state
     */
    private void setGetCodeButtonState(int state) {
        // State changes are ignored while a countdown runs, which keeps a second state-3 call from
        // starting a second timer; values other than 1, 2 and 3 do nothing.
        if (countDownTimer == null) {
            switch (state) {
                case 1: // 禁用
                    btnCode.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_999999));
                    btnCode.setClickable(false);
                    btnCode.setText(R.string.get_sms_code);
                    break;

                case 2: // 可用
                    btnCode.setBackgroundResource(R.drawable.corner_orange_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_ff6633));
                    btnCode.setClickable(true);
                    btnCode.setText(R.string.get_sms_code);
                    break;

                case 3: // 倒数
                    btnCode.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_999999));
                    btnCode.setClickable(false);
                    btnCode.setText(String.format("%dS后重新获取", 90));
                    startCountDown();
                    break;
            }
        }
    }

    /**
     * 更新下一步按钮的状态
     */
    private void updateNextButtonState() {
        // Requires the SMS code and both passwords to be non-empty. The picture code is not part
        // of this check even though its edits also trigger it, and length and equality are left to
        // the click handler.
        if (!TextUtils.isEmpty(etVerifyCode.getText())
                && !TextUtils.isEmpty(etPasswordNew.getText())
                && !TextUtils.isEmpty(etPasswordAgain.getText())) {
            btnNext.setBackgroundResource(R.drawable.corner_orange);
            btnNext.setEnabled(true);
        } else {
            btnNext.setBackgroundResource(R.drawable.corner_gray);
            btnNext.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so after returning from BindPhoneActivity a newly bound phone
        // replaces the dialog with the masked-number tip. A null user leaves the screen unchanged.
        UserDataEntity userData = UserSession.getInstance().getCurrentUser();
        if (userData != null) {
            if (!TextUtils.isEmpty(userData.getPhone())) {
                String phone = userData.getPhone();
                tvTips.setText("为保障您的支付安全，我们将会发送验证码至您绑定的手机 ".concat(ScreenUtil.hidePhoneNumber(phone)));
            } else {
                if (bindPhoneDialog == null) {
                    bindPhoneDialog = new ConfirmDialog(context);
                }
                bindPhoneDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                bindPhoneDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bindPhoneDialog != null) {
                            bindPhoneDialog.dismiss();
                        }
                        // The dialog is dismissed before leaving; this screen stays underneath,
                        // and the next onResume checks the phone again.
                        startActivity(new Intent(context, BindPhoneActivity.class));
                    }
                });
                bindPhoneDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bindPhoneDialog != null) {
                            bindPhoneDialog.dismiss();
                        }
                        // Declining to bind closes this screen as well as the dialog.
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer write to the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * 让输入法在点击输入框区域以外的地方消失掉
     */
    private InputMethodManager inputMethodManager;
    /**
     * Attached to the toolbar: on a touch-down with a focused view it hides the soft keyboard,
     * fetching the input manager once and caching it.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 隐藏虚拟键盘
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(SetPayPasswordActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
            // Returning false leaves the touch unconsumed, so the toolbar still handles it
            // normally.
            return false;
        }
    };
}
