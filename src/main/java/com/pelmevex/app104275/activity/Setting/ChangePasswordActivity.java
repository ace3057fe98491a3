/*
 * Lets a signed-in user change their password. The three fields are watched so the submit button
 * is enabled only while all have text. A click runs a chain of local checks, and only if all pass
 * is the change sent through ShopApi. On a ret of 0, the stored login record gets the new
 * password, the account is logged out, and a dialog sends the user to MainTabActivity flagged to
 * log in again. Views are looked up in clearCurrentActivity before loadGlobalAd attaches listeners
 * to them, so that call order must hold.
 */
package com.pelmevex.app104275.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AccountUtil2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.WarningView;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.squareup.okhttp.Request;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "ChangePasswordActivity";
    private EditText oldPassword;
    private EditText newPassword;
    private EditText againPassword;
    View oldPasswordDivider;
    View againPasswordDivider;
    View newPasswordDivider;
    private InputMethodManager inputMethodManager; //InputMethodManager对象
    private VariableStateButton nextButton;
    private WarningView warningView;
    private ProgressDialog progressDialog;
    private LinearLayout findPasswordLayout;
    /**
     * Created on the first submit and reused for every later submit.
     */
    private ShopApi<BaseResultEntity> changePasswordRequest;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // The layout must be set before clearCurrentActivity, since its findViewById calls would
        // otherwise return null and the listener setup that follows would throw.
        this.setContentView(R.layout.activity_change_password);
        this.setSlidrCanBack();
        // Lookups must run before loadGlobalAd, which attaches listeners to these same fields.
        clearCurrentActivity();
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        oldPasswordDivider = findViewById(R.id.v_password_divider);
        againPasswordDivider = findViewById(R.id.v_confirm);
        newPasswordDivider = findViewById(R.id.v_confirm_again);
        oldPassword = findViewById(R.id.et_password_old);
        newPassword = findViewById(R.id.et_password_new);
        againPassword = findViewById(R.id.et_password_again);
        warningView = findViewById(R.id.warningview);
        nextButton = findViewById(R.id.btn_next);
        findPasswordLayout = findViewById(R.id.ll_find_password);
        // Starts disabled; only updateNextButtonState enables it, once all three fields have text.
        nextButton.setEnabled(false);
        // The find-password row is shown, or removed from the layout entirely, depending on
        // AccountUtil2's check for this activity.
        if (AccountUtil2.isForgetPasswordEnabled(this)) {
            findPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            findPasswordLayout.setVisibility(View.GONE);
        }
    }

    private void loadGlobalAd() {
        nextButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
        // One shared watcher is on all three fields, so any edit re-evaluates the button state.
        oldPassword.addTextChangedListener(textWatcher);
        newPassword.addTextChangedListener(textWatcher);
        againPassword.addTextChangedListener(textWatcher);
        // Each field's divider turns to the selected colour while that field has focus and back to
        // the unselected colour when it loses focus.
        oldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    oldPasswordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    oldPasswordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPasswordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    newPasswordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        againPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    againPasswordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    againPasswordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit in any of the three fields and re-checks all of them, not just
            // the one that changed.
            updateNextButtonState();
        }
    };

    /**
     * 按下时隐藏软键盘
     */
    View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null)
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Disabled at once, so each early return below leaves it disabled until the next
                // edit re-enables it through the watcher.
                nextButton.setEnabled(false);
                String oldPwd = oldPassword.getText().toString();
                String newPwd = newPassword.getText().toString();
                String againPwd = againPassword.getText().toString();
                // Checks run in this order, and the first failure shows its warning and returns;
                // the new password has no separate emptiness check because an empty string already
                // matches the digits-only pattern below.
                if (TextUtils.isEmpty(oldPwd)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                if (TextUtils.isEmpty(againPwd)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                // Rejects a new password made only of digits, e.g. "123456"; "[0-9]*" also matches
                // "", so an empty new password stops here.
                if (newPwd.matches("[0-9]*")) {
                    warningView.showWarning(ChangePasswordActivity.this.getResources().getString(R.string.password_style_msg));
                    return;
                }
                // Rejects letters-only passwords such as "abcdef"; a mix such as "abc123" passes
                // both this check and the digits check.
                if (newPwd.matches("[a-zA-Z]+")) {
                    warningView.showWarning(ChangePasswordActivity.this.getResources().getString(R.string.password_style_msg));
                    return;
                }
                if (!newPwd.equals(againPwd)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }
                if (oldPwd.equals(newPwd)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }
                // The final rule comes from StringUtils and is reached only after the mismatch and
                // same-as-old checks pass.
                if (!StringUtils.isValidPassword(newPwd)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }
                // The request completes later; its result is handled in the callback inside
                // changePassword.
                changePassword(oldPwd, newPwd);
                nextButton.setEnabled(true);
                break;
            case R.id.ll_find_password:
                nextButton.setEnabled(false);
                AccountUtil2.openForgetPassword(this);
                break;
        }
    }

    private void changePassword(String oldPwd, String newPwd) {
        // The API object and progress dialog are created on first use and reused, so a second
        // attempt shows the same dialog again.
        if (changePasswordRequest == null)
            changePasswordRequest = new ShopApi<>();
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();
        // Both callbacks dismiss the progress dialog; only onSuccess with ret 0 changes any state,
        // and any other ret just closes the dialog with no warning.
        changePasswordRequest.changePassword(oldPwd, newPwd, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                progressDialog.dismiss();
                if (baseResultEntity.getRet() == 0) {
                    // Finds the locally stored login row for the session's uid; executeSingle
                    // yields null when none matches, and then the save is skipped.
                    UserLoginEntity userLoginEntity = new Select()
                            .from(UserLoginEntity.class)
                            .where("uid = ?", UserSession.getInstance().getUid())
                            .executeSingle();
                    if (userLoginEntity != null) {
                        userLoginEntity.setUserPassword(newPwd);
                        userLoginEntity.save();
                    }
                    // All three logout callbacks are empty, so the dialog below is shown without
                    // waiting for logout to finish.
                    AccountUtil.logout(context, new AccountUtil.AccountCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFail(String message) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });

                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    // Not cancelable, so the user can leave it only through the confirm button.
                    confirmDialog.setCancelable(false);
                    confirmDialog.getConfirmButton().setOnClickListener(view -> {
                        Intent intent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                        // Passes should_login as true to MainTabActivity, in line with the
                        // dialog's message that a fresh login is needed.
                        intent.putExtra("should_login", true);
                        startActivity(intent);
                    });
                    confirmDialog.showInfo("修改登录密码成功之后,需要重新登录哟~", "确定");
                }

            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                progressDialog.dismiss();
                // Network or request failures show a generic retry message, and the typed fields
                // keep their contents.
                warningView.showWarning("修改密码失败，请稍后重试");
            }
        });
    }

    /**
     * 设置按钮状态
     */
    private void updateNextButtonState() {
        // Enabled only when all three fields have text; the content rules are left to onClick.
        if (TextUtils.isEmpty(oldPassword.getText()) || TextUtils.isEmpty(newPassword.getText()) || TextUtils.isEmpty(againPassword.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            // An alpha of 153 out of 255 makes the grey background about 60% opaque for the
            // disabled look.
            nextButton.getBackground().setAlpha(153);
            nextButton.setEnabled(false);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back just finishes this screen with no confirmation, discarding any typed text.
        this.finish();
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it
     * behaves like the back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
