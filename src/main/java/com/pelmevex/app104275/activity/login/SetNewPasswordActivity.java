/*
 * Sets a new password for the phone number passed in the launching intent, then opens a success
 * screen. The confirm button is clickable only while the trimmed first field holds at least six
 * characters. On press, submitNewPassword runs local checks in a fixed order and sends the phone
 * and password through the account API only if all of them pass. A ret of zero also rewrites the
 * password of a locally stored login record, found by uid when a session is logged in and by phone
 * otherwise.
 */
package com.pelmevex.app104275.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.warningview)
    WarningView warningview;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.btn_set_password)
    VariableStateButton btnSetPassword;
    @BindView(R.id.divider_password)
    View dividerPassword;
    @BindView(R.id.divider_confirm_password)
    View dividerConfirmPassword;
    /**
     * Created once in initData and reused for every submit.
     */
    AccountApi<BaseResultEntity>
            passwordRequest;
    /**
     * Read from the "phone" intent extra; it is null when the launching intent has no such extra,
     * and it is sent as it is.
     */
    private String phone;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        passwordRequest = new AccountApi<>();
        phone = getIntent().getStringExtra("phone");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("设置中...");
        clearCurrentActivity();
        // Must follow clearCurrentActivity, because setOnClickListener there makes the button
        // clickable again and would undo an earlier disable.
        btnSetPassword.setClickable(false);//初始化设置确认为不可点击状态
    }
    private void clearCurrentActivity() {
        rlFinish.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                loadGlobalAd();
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                loadGlobalAd();
            }
        });
        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);

    }
    /**
     * The watchers on both fields call this, but only the password field decides: "abc12" (5
     * characters) keeps the button unclickable and "abc123" enables it, whatever the confirm field
     * holds.
     */
    private void loadGlobalAd() {
        String phone = etPassword.getText().toString().trim();
        if (phone.length() >= 6) {//设置确认为可点击状态
            btnSetPassword.setClickable(true);
        } else {//设置确认为不可点击状态
            btnSetPassword.setClickable(false);
        }

    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_password:
                submitNewPassword();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }

    }

    private void submitNewPassword() {
        // Declared final so the callback can write it into the stored login record.
        final String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        // Checks stop at the first failure, in this order: all digits, all letters, validity, then
        // equality. "[0-9]*" also matches an empty string, so an empty password gets the style
        // message. "123456" and "abcdef" fail here, while "abc123" goes on to the validity check.
        if (password.matches("[0-9]*")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        }
        if (password.matches("[a-zA-Z]+")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            warningview.showWarning("密码输入在6位到16位之间");
            return;
        }
        if (!password.equals(confirmPassword)) {
            warningview.showWarning("两次输入密码不同");
            return;
        }
        progressDialog.show();
        passwordRequest.findPassword(phone, password, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseResultEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog shown before the request is closed only here.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int errorNo) {
                // Errors are left to the base callback, and the screen stays open for another try.
                super.onError(request, e, errorNo);
            }

            public void handleSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                // Any ret other than zero does nothing beyond the base callback, so the user stays
                // on this screen.
                if (result.getRet() == 0) {
                    // The lookup key depends on the session: uid when logged in, the intent's
                    // phone otherwise. When no row matches, the local store is left untouched and
                    // the flow still moves on to the success screen.
                    if (UserSession.getInstance().isLoggedIn()) {
                        UserLoginEntity loginEntity = new Select().from(UserLoginEntity.class).where("uid = ?", UserSession.getInstance().getUid()).executeSingle();
                        //缓存不为空，更新其密码
                        if (loginEntity != null) {
                            loginEntity.setUserPassword(password);

                            loginEntity.save();

                        }
                    } else {
                        UserLoginEntity loginEntity = new Select().from(UserLoginEntity.class).where("phone = ?", phone).executeSingle();
                        //缓存不为空，更新其密码
                        if (loginEntity != null) {
                            loginEntity.setUserPassword(password);

                            loginEntity.save();

                        }
                    }
                    Intent intent = new Intent(context, PswUpdateSuccessActivity.class);
                    startActivity(intent);
                    // Finishing after starting the success screen removes this screen from the
                    // back stack.
                    finish();

                }

            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // A field's divider gets the selected color while it has focus and the unselected color
        // once it loses focus; other views are ignored.
        switch (view.getId()) {
            case R.id.et_password:
                if (b) {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));

                }
                break;
            case R.id.et_confirm_password:
                if (b) {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));

                }
                break;
        }
    }
}
