/*
 * Lets a user arriving from an external sign-in pick a username and gender and register an
 * account, then opens the avatar upload screen. Its values arrive as intent extras: username,
 * gender, login type, open id, union id, icon and an optional phone. initViews fills the form from
 * them, and choseGender keeps the gender value, both selection flags and the icons and labels in
 * step. Tapping next disables the inputs, validates the form and calls AccountApi.register. The
 * progress dialog opens in onBefore and closes on error or when the result arrives, and the inputs
 * come back on every failure path except the 10004 reply. Leaving the username field starts a
 * separate username check.
 */
package com.pelmevex.app104275.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.VerifyCodeExpiredEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UsersEntity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.ClearableEditText;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;
import com.squareup.okhttp.Request;

/**
 * Implements OnFocusChangeListener so the username field can report its focus changes to
 * onFocusChange.
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.et_username)
    ClearableEditText mUsernameEditText;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;
    @BindView(R.id.btn_next)
    VariableStateButton btn_next;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.v_username_divider)
    View v_username_divider;
    /**
     * Separate AccountApi instances serve the username check and the registration. Both are
     * created in initViews, each typed to the reply entity its callback casts to.
     */
    private AccountApi<SimpleReplyEntity> usernameCheckRequest;
    private AccountApi<UsersEntity> registerRequest;
    private String username;
    /**
     * Either 1 or 2, matching the cases in choseGender. It is set to 1 only when the
     * third_login_gender extra equals the exact string tested in initViews.
     */
    private int gender = 2;
    /**
     * Only choseGender sets these. For gender 1 or 2 it makes exactly one of them true.
     */
    private boolean maleSelected = false, femaleSelected = false;
    /**
     * Created in initViews. The register callback shows it in onBefore and dismisses it in onError
     * or handleRegisterResult.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
        // Only configures the status bar; the layout and the bound views are set up in initData.
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up each @BindView id in it.
        // initViews must come after bind because it reads the bound fields.
        setContentView(R.layout.activity_regist_user_info);
        // Registered here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
    }

    private void initViews() {
        username = getIntent().getStringExtra("third_login_username");
        mUsernameEditText.setText(username);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        tvService.setText(getResources().getString(R.string.term_of_service));
        usernameCheckRequest = new AccountApi<>();
        registerRequest = new AccountApi<>();
        String sex = getIntent().getStringExtra("third_login_gender");
        // A null or empty extra, or any other text, falls back to gender 2.
        if (!StringUtils.isEmpty(sex) && sex.equals("男")) {
            gender = 1;
        } else {
            gender = 2;
        }
        // Calling choseGender makes the icons, label colors and selection flags match the gender
        // filled in above, and it also sets whether the next button is clickable.
        choseGender(gender);

        String phone = getIntent().getStringExtra("phone");

        // When a phone extra is present, the bind-account link and the service notice are hidden;
        // without one, both are shown.
        if (StringUtils.isEmpty(phone)) {
            tvBindAccount.setVisibility(View.VISIBLE);
            llService.setVisibility(View.VISIBLE);
        } else {
            tvBindAccount.setVisibility(View.GONE);
            llService.setVisibility(View.GONE);
        }
        initListeners();
    }

    private void initListeners() {
        mUsernameEditText.setOnFocusChangeListener(this);
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });

        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick
    public void onClick(View v) {
        // ThirdLoginFillUserInfoActivity_ViewBinding routes clicks on btn_next, tv_bind_account,
        // tv_service and rl_finish to this method.
        switch (v.getId()) {
            case R.id.btn_next: //下一步
                // The inputs are disabled before validation so a second tap cannot start another
                // request. submitRegister turns them back on whenever it stops without sending
                // one.
                setViewEnableStatus(false);
                submitRegister();
                break;
            case R.id.tv_bind_account: //绑定账号
                final String third_login_type = getIntent().getStringExtra("third_login_type");
                final String third_login_open_id = getIntent().getStringExtra("third_login_open_id");
                final String third_login_unionId = getIntent().getStringExtra("third_login_unionId");
                final String third_login_nickname = getIntent().getStringExtra("third_login_nickname");
                final String third_login_gender = getIntent().getStringExtra("third_login_gender");

                Intent intent = new Intent(context, BindAccountActivity.class);
                // This uses the username extra read in initViews, not the current text of the edit
                // field, so edits made on this screen are not carried over.
                intent.putExtra("third_login_username", username);
                intent.putExtra("third_login_unionId", third_login_unionId);
                intent.putExtra("third_login_open_id", third_login_open_id);
                intent.putExtra("third_login_type", third_login_type);
                intent.putExtra("third_login_nickname", third_login_nickname);
                intent.putExtra("third_login_gender", third_login_gender);
                context.startActivity(intent);
                break;

            case R.id.tv_service:
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                // Opens a page packaged in the app's assets and passes the two boolean flags to
                // UrlOpener in the bundle.
                UrlOpener.openUrl(context, "file:///android_asset/mianzeshenming.html", bundle);
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    private void submitRegister() {
        // The name is trimmed, so a name made only of spaces counts as empty and gets the
        // input_username toast.
        final String userName = mUsernameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            Toast.makeText(context, getResources().getString(R.string.input_username), Toast.LENGTH_SHORT).show();
            setViewEnableStatus(true);
        } else if (!StringUtils.isValidUsername(userName)) {
            Toast.makeText(context, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            setViewEnableStatus(true);
        } else if (!femaleSelected && !maleSelected) {
            Toast.makeText(context, getString(R.string.warn_regist_select_gender), Toast.LENGTH_SHORT).show();
            setViewEnableStatus(true);
        } else {
            // getString returns null when the phone extra is absent; the value is passed to
            // register as it is.
            String phone = getIntent().getExtras().getString("phone");
            final String third_login_type = getIntent().getStringExtra("third_login_type");
            final String third_login_open_id = getIntent().getStringExtra("third_login_open_id");
            final String third_login_unionId = getIntent().getStringExtra("third_login_unionId");
            final String thirdLoginUsericon = getIntent().getStringExtra("third_login_usericon");
            // The request carries the trimmed name and the gender chosen on this screen, together
            // with the external login ids from the intent; the other literal arguments are passed
            // as they stand.
            registerRequest.register(1, third_login_type, third_login_open_id, userName, "", phone, gender, third_login_unionId, "", new ApiResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleRegisterResult((UsersEntity) object);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                }

                @Override
                public void onError(Request request, Exception e, int statusCode) {
                    setViewEnableStatus(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // onSuccess calls this with the reply cast to UsersEntity. The dialog is closed
                // before the ret code is checked, and the inputs stay disabled when ret is 0 or
                // 10004.
                public void handleRegisterResult(final UsersEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    progressDialog.dismiss();
                    if (ret == 0) {
                        // When a session already exists, it is logged out first.
                        // Success and failure both finish the registration the same way, while
                        // cancel leaves the screen as it is.
                        if (UserSession.getInstance().isLoggedIn()) {
                            // Saving the login and opening the avatar screen happen inside this
                            // callback, not straight after the logout call.
                            AccountUtil.logout(context, new AccountUtil.AccountCallback() {
                                @Override
                                public void onSuccess() {
                                    AccountUtil.saveThirdPartyLogin(entity.getData(), third_login_type, third_login_open_id, third_login_unionId);
                                    AccountUtil.onLoginSuccess(context, entity);
                                    Toast.makeText(ThirdLoginFillUserInfoActivity.this, "" + getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                    intent.putExtra("THIRD_AVATER", thirdLoginUsericon);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFail(String msg) {
                                    AccountUtil.saveThirdPartyLogin(entity.getData(), third_login_type, third_login_open_id, third_login_unionId);
                                    AccountUtil.onLoginSuccess(context, entity);
                                    Toast.makeText(ThirdLoginFillUserInfoActivity.this, "" + getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                    intent.putExtra("THIRD_AVATER", thirdLoginUsericon);
                                    startActivity(intent);
                                }

                                @Override
                                public void onStart() {
                                }
                            });
                            // Without this return, the steps below would also run right away,
                            // saving the login and opening the avatar screen a second time.
                            return;
                        }
                        // With no existing session, the external ids are saved and the login is
                        // completed directly. The avatar screen receives the icon extra under
                        // THIRD_AVATER.
                        AccountUtil.saveThirdPartyLogin(entity.getData(), third_login_type, third_login_open_id, third_login_unionId);
                        AccountUtil.onLoginSuccess(context, entity);
                        Toast.makeText(ThirdLoginFillUserInfoActivity.this, "" + getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                        intent.putExtra("THIRD_AVATER", thirdLoginUsericon);
                        startActivity(intent);
                    } else if (ret == 10004) { // 验证码已失效
                        // The dialog's confirm button posts VerifyCodeExpiredEvent on the app bus
                        // and closes this screen; the inputs are not re-enabled on this path.
                        final MessageDialog messageDialog = new MessageDialog(context);
                        messageDialog.showInfo("", "验证码已失效，请返回重新获取", "返回去获取");
                        messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                                MyApplication.getBus().post(new VerifyCodeExpiredEvent());
                                finish();
                            }
                        });
                    } else {
                        // Any other ret code only unlocks the inputs again, with no message shown.
                        setViewEnableStatus(true);
                    }
                }
            });
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_username:
                if (!hasFocus) {
                    // Losing focus starts the username check, while gaining focus only recolors
                    // the divider.
                    checkUsername();
                }
                if (hasFocus) {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }

    }

    private void checkUsername() {
        final String username = mUsernameEditText.getText().toString().trim();
        // An empty name is skipped silently and an invalid one gets the warn_name toast; only a
        // valid name is sent to the server.
        if (StringUtils.isEmpty(username)) {
        } else if (StringUtils.isValidUsername(username)) {
            usernameCheckRequest.checkUsername(username, new ApiResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleUsernameCheck((SimpleReplyEntity) object);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                public void handleUsernameCheck(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    entity.getRet();
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Covers the edit field, both gender icons and the next button; the two gender labels keep
     * responding to taps.
     */
    public void setViewEnableStatus(boolean enable) {
        mUsernameEditText.setEnabled(enable);
        icon_regist_female.setEnabled(enable);
        icon_regist_male.setEnabled(enable);
        btn_next.setEnabled(enable);
    }

    /**
     * A value other than 1 or 2 is stored in gender but changes no flags and no views.
     */
    public void choseGender(int gender) {
        this.gender = gender;
        switch (gender) {
            case 1:
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                // 如果用户名符合条件，则启动下一步按钮
                updateNextButtonState();
                break;

            case 2:
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                updateNextButtonState();
                break;
            default:
                break;
        }
    }

    /**
     * The button is clickable only when a gender is selected and the raw, untrimmed username is
     * non-empty. For example, "  " makes it clickable, but submitRegister still rejects it after
     * trimming. This sets clickability only; setViewEnableStatus controls the enabled state
     * separately. It is called only from choseGender, so typing alone does not recompute it.
     */
    private void updateNextButtonState() {
        if ((maleSelected || femaleSelected) && !StringUtils.isEmpty(mUsernameEditText.getText().toString())) {
            btn_next.setClickable(true);
        } else {
            btn_next.setClickable(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly through finish.
        finish();
    }


}
