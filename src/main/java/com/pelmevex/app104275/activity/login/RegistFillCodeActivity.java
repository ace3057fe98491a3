/*
 * This is a registration step: it shows the phone number passed in by the previous screen, takes
 * the SMS code the user types, and checks that code with the server through an AccountApi.
 * initData inflates the layout, binds the views and then wires the listeners, and setupListeners
 * starts the first 90-second resend countdown at once. Clicks on tv_time, regist_commit and
 * rl_finish all land in onClick, which branches by view id to resend, verify, or the
 * leave-confirmation dialog. The countdown state lives in countDownTimer: null means no countdown
 * is running, and updateTimeState changes tv_time only in that case. A successful verify opens
 * RegistUserInfoActivity with the phone and closes this screen.
 */
package com.pelmevex.app104275.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.RegistExitEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;
import com.pelmevex.app104275.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 短信验证码ACTIVITY
 */
public class RegistFillCodeActivity extends BaseActivity {

    @BindView(R.id.et_sms_code)
    EditText et_sms_code;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.regist_commit)
    VariableStateButton regist_commit;

    /**
     * Set when a countdown starts and cleared in onFinish; updateTimeState treats null as no
     * countdown running.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.warningview)
    WarningView mWarningView;

    /**
     * One AccountApi instance, created in setupListeners, serves both resendCode and verifyCode,
     * so setupListeners must run before any click is handled.
     */
    private AccountApi<SimpleReplyEntity> verifyRequest;
    /**
     * Read once from the intent and reused as the number for both the resend and the verify
     * requests.
     */
    private String phone;
    private ConfirmDialog backDialog;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind, which looks the annotated views up
        // in the inflated layout, and bind has to come before setupListeners, which reads those
        // fields.
        setContentView(R.layout.activity_regist_fill_code);
        setSlidrCanBack();
        ActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);
        setupListeners();
        loadPhoneFromIntent();
    }

    @Override
    public void onBackPressed() {
        // back key is ignored on this screen
    }

    private void setupListeners() {
        // Disables tv_time and starts the 90-second countdown as soon as the screen opens, so a
        // resend is only possible once the countdown runs out.
        updateTimeState(3);

        // The commit button starts unclickable; the two watchers below switch it on and off as
        // text changes.
        regist_commit.setClickable(false);
        verifyRequest = new AccountApi<>();

        regist_commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher fires when the button's own text changes. It makes the button
                // clickable only when the trimmed code is exactly 6 characters; for example, "
                // 12345 " trims to 5 characters and leaves it unclickable.
                if (et_sms_code.getText().toString().trim().length() == 6) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });

        backDialog = new ConfirmDialog(RegistFillCodeActivity.this);

        et_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code, even one character, makes the commit button clickable;
                // clearing the field makes it unclickable again.
                if (s.toString().length() > 0) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });

    }

    private void loadPhoneFromIntent() {
        try {
            // getStringExtra gives null when the extra is absent. The catch only prints a stack
            // trace, so the screen goes on with whatever value phone ended up holding.
            phone = getIntent().getStringExtra("regist_phone");
            tv_phone.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({
            R.id.tv_time,
            R.id.regist_commit,
            R.id.rl_finish,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                showBackDialog();
                break;
            case R.id.tv_time:
                resendCode();
                break;
            case R.id.regist_commit:
                verifyCode();
                break;
        }
    }

    private void showBackDialog() {
        // The listeners are set again each time the dialog is shown, replacing the previous ones
        // on the same dialog; confirm closes the activity, while cancel only hides the dialog.
        backDialog.showInfo(getResources().getString(R.string.back_sms), "", "");
        backDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backDialog.dismiss();
            }
        });
        backDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });
    }

    /**
     * 重新获取短信验证码，带上手机号页面填的图片验证码；发送成功后重新倒计时
     */
    private void resendCode() {
        // A resend reuses the image code that the intent carries under regist_image_code. On ret
        // 0, updateTimeState(3) starts a new countdown; this works because tv_time only becomes
        // clickable after onFinish has cleared countDownTimer. Any other ret shows the server's
        // text in the warning view.
        verifyRequest.sendVerifyCode(0, phone, getIntent().getStringExtra("regist_image_code"), new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() == 0) {
                    updateTimeState(3);
                } else {
                    mWarningView.showWarning("" + simpleReplyEntity.getText());
                }
            }
        });
    }

    /**
     * 验证短信验证码的
     */
    private void verifyCode() {
        // The code is sent as typed, without trimming.
        final String verifyCode = et_sms_code.getText().toString();
        verifyRequest.checkVerifyCode(phone, verifyCode, null, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleResult(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleResult(SimpleReplyEntity simpleReplyEntity) {
                // The base onSuccess is called from here because the overridden onSuccess only
                // forwards to this method.
                super.onSuccess(simpleReplyEntity);
                try {
                    int ret = simpleReplyEntity.getRet();
                    // ret 0 passes the phone on under regist_key_phone_number and finishes, so
                    // going back from the next screen does not return here. ret 704 shows the
                    // server's text, ret 10004 opens a message dialog, and any other value does
                    // nothing visible.
                    if (ret == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("regist_key_phone_number", phone);
                        Intent intent = new Intent(context, RegistUserInfoActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        finish();
                    } else if (ret == 704) {
                        mWarningView.showWarning("" + simpleReplyEntity.getText());
                    } else if (ret == 10004) {
                        final MessageDialog messageDialog = new MessageDialog(context);
                        messageDialog.showInfo("", "", "");
                        messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                                // Confirming posts a RegistExitEvent on the application bus for
                                // its subscribers, then finishes this screen.
                                MyApplication.getBus().post(new RegistExitEvent());
                                finish();
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any exception while handling the reply is printed and dropped, leaving the
                    // screen as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    // 2: countdown finished, resend allowed; 3: code sent, start countdown
    private void updateTimeState(int STATE) {
        // Nothing happens while a countdown is running, so a second state-3 call cannot start an
        // overlapping timer.
        if (null == countDownTimer) {
            switch (STATE) {
                case 2:
                    // State 2 makes tv_time clickable and enabled again, so onClick can route a
                    // tap to resendCode.
                    tv_time.setClickable(true);
                    tv_time.setEnabled(true);
                    tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                    tv_time.setText("");
                    break;
                case 3:
                    // State 3 keeps tv_time disabled for the whole countdown.
                    tv_time.setClickable(false);
                    tv_time.setEnabled(false);
                    tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                    tv_time.setText("");
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // 90 000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows whole seconds left by integer division; for example, 45 800 ms left shows
                // 45.
                tv_time.setText("" + l / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Cleared before calling updateTimeState(2), because that method ignores every
                // state while countDownTimer is non-null.
                countDownTimer = null;
                updateTimeState(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish callbacks from touching tv_time after the
        // activity is destroyed; a null timer means no countdown was running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ActivityStack.getInstance().removeActivity(this);
    }
}
