/*
 * Registration form screen: it collects a username, password, gender and, when the server turns it
 * on, an image captcha code, then registers the account and moves on to the avatar step. initData
 * reads the base settings to decide whether the captcha row and the terms link appear; when they
 * do, loadOpenCheck asks the server whether the captcha is active. Leaving the username or
 * password field runs a local check and, for the username, a server availability check. Tapping
 * next runs validateAndRegister, which either shows one warning or calls registerUser. The reply
 * then logs in and opens the avatar screen, reports an expired verification code, or resets the
 * captcha for another try.
 */
package com.pelmevex.app104275.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelmevex.app104275.data.VerifyCodeExpiredEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UsersEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;
import com.pelmevex.app104275.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class RegistUserInfoActivity extends BaseActivity implements OnFocusChangeListener  {

    @BindView(R.id.username)
    EditText mUsernameEditText;		                // 用户名

    @BindView(R.id.password)
    EditText mPasswordEditText;		                // 密码

    @BindView(R.id.warningview)
    WarningView mWarningView;                       // 警告视图

    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;

    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;

    @BindView(R.id.tv_female_label)
    TextView tv_female_label;

    @BindView(R.id.tv_male_label)
    TextView tv_male_label;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;

    @BindView(R.id.imv_check)
    ImageView imv_check;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.et_check)
    EditText et_check;

    @BindView(R.id.v_username_divider)
    View v_username_divider;

    @BindView(R.id.v_password_divider)
    View v_password_divider;

    @BindView(R.id.v_check_divider)
    View v_check_divider;

    @BindView(R.id.tv_service)
    TextView tv_service;

    @BindView(R.id.ll_tiaokuan)
    LinearLayout ll_tiaokuan;

    private ProgressDialog progressDialog;          // 进度框

    /**
     * All three request objects are created in clearCurrentActivity, which initData calls before
     * loadOpenCheck or any listener can use them.
     */
    private AccountApi<SimpleReplyEntity> usernameCheckRequest; // 用户名检测请求
    private AccountApi<UsersEntity> registRequest;              // 注册请求
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Copied from the fields, trimmed, only when next is pressed; the same password is later saved
     * with the login after a successful registration.
     */
    private String username;		                // 用户名
    private String password;		                // 密码
    /**
     * Read from the launching intent's extras; it is sent to register as is, so it may be empty.
     */
    private String phoneNumber;                     // 手机号码
    /**
     * Taken from the base settings: 1 hides the captcha row and the terms link, any other value
     * shows them.
     */
    private int openPhoneReg;


    /**
     * choseGender keeps these two flags opposite each other for the values 1 and 2.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;

    private boolean checkCodeEnabled = true;

    /**
     * 1 for male, 2 for female. The default 2 matches the choseGender(2) call at startup, and the
     * value is both sent to register and handed to the avatar screen.
     */
    private int gender =2;

    /**
     * Server flag from loadOpenCheck; 1 means the captcha row is shown and an image is loaded.
     */
    private int checkOpen=0;
    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    /**
     * The layout is inflated and bound first because choseGender, clearCurrentActivity and
     * loadGlobalAd all touch bound views; the request objects are created before loadOpenCheck
     * needs verifyCodeRequest.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_info);

        ButterKnife.bind(this);

        ActivityStack.getInstance().addActivity(this);

        setSlidrCanBack();
        choseGender(2);
        clearCurrentActivity();
        loadGlobalAd();

        BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
        // When no settings are loaded, neither branch runs, so both rows keep the visibility from
        // the layout and no captcha status is requested.
        if(baseSettingDataEntity!=null){
            openPhoneReg = baseSettingDataEntity.getOpen_phone_reg();
            if(openPhoneReg==1){
                rl_check.setVisibility(View.GONE);
                ll_tiaokuan.setVisibility(View.GONE);
            }else{
                rl_check.setVisibility(View.VISIBLE);
                ll_tiaokuan.setVisibility(View.VISIBLE);
                loadOpenCheck();//如果开放注册，请求验证码
            }
        }
    }

    /**
     * Creates the request objects, reads the phone number from the intent and prepares the
     * non-cancellable spinner that registerUser shows while the request runs.
     */
    private void clearCurrentActivity() {
        usernameCheckRequest = new AccountApi<>();
        registRequest = new AccountApi<>();
        verifyCodeRequest = new AccountApi<>();

        tv_service.setText(getResources().getString(R.string.term_of_service));

        // getExtras returns null when the intent carries no extras; the resulting exception is
        // caught, and the phone number falls back to an empty string.
        try {
            phoneNumber = getIntent().getExtras().getString("regist_key_phone_number", "");
        }catch (Exception e){
            phoneNumber = "";
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Wires the terms link, the focus handling for the three inputs and the gender taps.
     */
    private void loadGlobalAd(){
        tv_service.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extra = new Bundle();
                extra.putBoolean("ischeck", false);
                extra.putBoolean("webview_from_mianze_notice", true);
                // Opens the bundled disclaimer page from the app's assets, passing two flags in
                // the extras bundle.
                UrlOpener.openUrl(context, "file:///android_asset/mianzeshenming.html",
                        extra);
            }
        });
        // 焦点获取
        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);

        // These listeners replace the debouncing ones that the binding put on the same four views,
        // so gender taps land here and not in onClick; both paths call choseGender with the same
        // value.
        icon_regist_female.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(2);
            }
        });
        icon_regist_male.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(1);
            }
        });
        tv_male_label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(2);
            }
        });


        mUsernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mUsernameEditText.getText().toString();
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mPasswordEditText.getText().toString();
            }
        });

        mUsernameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // this listener replaces the one set above: the username / password check runs here too
                RegistUserInfoActivity.this.onFocusChange(v, hasFocus);
                if (hasFocus) {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        mPasswordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // this listener replaces the one set above: the username / password check runs here too
                RegistUserInfoActivity.this.onFocusChange(v, hasFocus);
                if (hasFocus) {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        // The captcha field only recolours its divider; losing focus here runs no check.
        et_check.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

    }

    /**
     * The binding sends clicks here. rl_finish closes the screen and btn_next submits the form;
     * the gender cases are reached only while the binding's listeners are still in place.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_female_label:
            case R.id.icon_regist_female:
                choseGender(2);
                break;
            case R.id.tv_male_label:
            case R.id.icon_regist_male:
                choseGender(1);
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next:
                validateAndRegister();
                break;
        }
    }

    /**
     * Shows the loading overlay until the server says whether the captcha is on. On error, the
     * overlay shows the failure state, and each tap on it calls this method again.
     */
    private void loadOpenCheck(){//获取验证码开关
        loadingView.showLoading();
        verifyCodeRequest.getImageVerifyCodeStatus(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry data) {
                handleVerifyCode(data);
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
                    if(loadingView!=null){
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadOpenCheck();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // An open value of 1 shows the captcha row, loads the first image and makes a tap on
            // the image fetch a new one. Any other value hides the row, while the terms link keeps
            // the visibility that initData gave it.
            private void handleVerifyCode(VerifyCodeEntiry noLimitsEntiry){
                super.onSuccess(noLimitsEntiry);
                try {
                    checkOpen = noLimitsEntiry.getData().getOpen();
                    if(checkOpen==1){
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCaptcha();
                            }
                        });
                        showCaptcha();
                    }else {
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
     * Loads the image from the fixed captcha URL into the image view. It runs on first display, on
     * each image tap and after a failed registration, so a code that has already been used is
     * replaced.
     */
    private void showCaptcha() {
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.userAuthCodeUrl);
    }

    /**
     * Checks run in order, and the first failure shows a single warning and stops, so "abc" as a
     * username with an empty password reports the username problem first if it is invalid. The
     * password is checked only after the gender.
     */
    private void validateAndRegister() {
        try {
            username = mUsernameEditText.getText().toString().trim();
            password = mPasswordEditText.getText().toString().trim();

            // 用户名空验证
            if (StringUtils.isEmpty(username)) {
                mWarningView.showWarning(getResources().getString(R.string.input_username_empty));
                return;
            }

            if(!StringUtils.isValidUsername(username)){
                mWarningView.showWarning(getString(R.string.warn_name));
                return;
            }

            // 密码空验证
            if (StringUtils.isEmpty(password)) {
                mWarningView.showWarning(getResources().getString(R.string.input_password));
                return;
            }

            // Gender is chosen by choseGender(2) at startup, so this warning shows only if neither
            // flag was set by a 1 or 2 call.
            if(!maleSelected&&!femaleSelected){
                mWarningView.showWarning(getString(R.string.warn_regist_select_gender));
                return;
            }


            // Length bounds are inclusive and counted after trimming: "abc12" (5) fails here,
            // "abc123" (6) passes, and 17 characters fail the next check.
            if(password.length()<6){
                mWarningView.showWarning(getResources().getString(R.string.password_min));
                return;
            }
            if(password.length()>16){
                mWarningView.showWarning(getResources().getString(R.string.password_max));
                return;
            }

            // A password made only of digits, such as "123456", or only of ASCII letters, such as
            // "abcdef", is rejected; a mix like "abc123" gets through. Empty input never reaches
            // this point because it was rejected above.
            if(password.matches("[0-9]*")||password.matches("[a-zA-Z]+")){
                mWarningView.showWarning(getResources().getString(R.string.password_style_msg));
                return;
            }
            registerUser();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when focus is lost, not gained, so a field is checked once the user moves away from it;
     * the two wrapper listeners in loadGlobalAd forward here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus){
            switch (v.getId()){
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
            }
        }
    }

    /**
     * The captcha code is read as typed, without trimming, and is empty when the captcha row is
     * hidden. The other arguments stay fixed for this screen.
     */
    private void registerUser() {////////////////////////////////////////这个接口还有验证码参数
        String checkCode = et_check.getText().toString();
        registRequest.register(0, "", "", username, password,phoneNumber,gender,"",checkCode, new ApiResultCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity data) {
                handleRegistResult(data);
            }

            // The spinner is shown and the form is locked before the request goes out, so next
            // cannot be pressed again while registration runs.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
                setFormEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A network or server failure only unlocks the form; the captcha image and the typed
            // code are left as they were.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    setFormEnabled(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            private void handleRegistResult(final UsersEntity usersEntity){
                super.onSuccess(usersEntity);
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // ret 0 with data means the account was created, ret 10004 means the phone
                // verification code has expired, and any other value is treated as a failed
                // attempt that can be retried.
                int ret = usersEntity.getRet();
                if (ret ==0) {
                    if(usersEntity.getData() == null) {
                        Toast.makeText(context, "注册失败...", Toast.LENGTH_SHORT).show();
                    } else {
                        // When a session already exists, it is logged out first. Both of its
                        // outcomes then do the same thing: store the login, run onLoginSuccess and
                        // open the avatar step with the gender.
                        if(UserSession.getInstance().isLoggedIn()){
                            AccountUtil.logout(context, new AccountUtil.AccountCallback() {
                                @Override
                                public void onStart() {}
                                @Override public void onSuccess() {
                                    // The login is stored with the trimmed password from
                                    // validateAndRegister.
                                    AccountUtil.savePasswordLogin(usersEntity.getData(),password);
                                    AccountUtil.onLoginSuccess(context,usersEntity);
                                    Intent intent;
                                    intent = new Intent(context, RegistUploadAvatarActivity.class);
                                    intent.putExtra("regist_key_gender",gender);
                                    startActivity(intent);
                                }
                                @Override public void onFail(String msg) {
                                    AccountUtil.savePasswordLogin(usersEntity.getData(),password);
                                    AccountUtil.onLoginSuccess(context,usersEntity);
                                    Intent intent;
                                    intent = new Intent(context, RegistUploadAvatarActivity.class);
                                    intent.putExtra("regist_key_gender",gender);
                                    startActivity(intent);
                                }
                            });
                        }else {
                            AccountUtil.savePasswordLogin(usersEntity.getData(),password);
                            AccountUtil.onLoginSuccess(context,usersEntity);
                            Intent intent;
                            intent = new Intent(context, RegistUploadAvatarActivity.class);
                            intent.putExtra("regist_key_gender",gender);
                            startActivity(intent);
                        }
                    }
                }else if(ret ==10004){
                    final MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.showInfo("","验证码已失效，请返回重新获取","返回去获取");
                    messageDialog.getConfirmButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.dismiss();
                            MyApplication.getBus().post(new VerifyCodeExpiredEvent());
                            finish();
                        }
                    });
                } else {
                    // A used captcha is replaced, so the image is reloaded, the old code is
                    // cleared and the form is unlocked for another try.
                    showCaptcha();
                    et_check.setText("");
                    setFormEnabled(true);
                }
            }
        });
    }

    /**
     * Empty input is skipped silently. An invalid name gets a local warning and no request.
     * Otherwise the server is asked, and a non-zero ret shows the server's own text as the
     * warning.
     */
    private void checkUsername() {
        String content = mUsernameEditText.getText().toString().trim();
        if(StringUtils.isEmpty(content)){
            return;
        }
        if(!StringUtils.isValidUsername(content)){
            mWarningView.showWarning(getString(R.string.warn_name));
            return;
        }
        usernameCheckRequest.checkUsername(content, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleUsernameCheck(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            private void handleUsernameCheck(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // ret 0 means the name is accepted, and nothing is shown.
                if (simpleReplyEntity.getRet() ==0) {

                } else {
                    mWarningView.showWarning(simpleReplyEntity.getText());
                }
            }
        });


    }

    /**
     * Only a local check against StringUtils.isValidPassword with no server call;
     * validateAndRegister applies its own length and character rules separately at submit time.
     */
    private void checkPassword() {
        String content = mPasswordEditText.getText().toString().trim();
        if(StringUtils.isEmpty(content)){
            return;
        }
        if(!StringUtils.isValidPassword(content)){
            mWarningView.showWarning(getString(R.string.warn_password));
            return;
        }
    }

    /**
     * 选择性别
     * @param i 1 为男，2 为女
     */
    public void choseGender(int i) {
        // Gender is stored before the switch, so a value other than 1 or 2 is still stored and
        // later sent, while the flags, icons and label colours keep their previous state.
        gender =i;
        switch (i){
            case 1:
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(context,R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
            case 2:
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(context,R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
            default:
                break;
        }
    }


    /**
     * 设置输入框的可用状态
     *
     * @param isEnabled 是否可用
     */
    private void setFormEnabled(boolean isEnabled) {
        // Locks the username and password, the gender icons, the terms link and the next button;
        // the gender labels, the captcha field and the captcha image stay usable.
        mUsernameEditText.setEnabled(isEnabled);
        mPasswordEditText.setEnabled(isEnabled);
        icon_regist_female.setEnabled(isEnabled);
        icon_regist_male.setEnabled(isEnabled);
        tv_service.setEnabled(isEnabled);
        btn_next.setEnabled(isEnabled);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Goes straight to finish instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the adds in initData and onResume; onResume adds this activity again each
        // time it returns to the front.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().addActivity(this);
    }

}
