/*
 * Drives a password reset screen: on creation it binds the views and listeners, then asks the
 * server whether a picture code is required, loading the image if so and hiding its row otherwise.
 * The SMS code button sends a code request, with the entered picture code when one is required,
 * and on success starts a 90-second countdown on the button. The next button checks the form and
 * submits the reset; on success it clears the locally stored login state and shows a dialog that
 * reopens MainTabActivity with "should_login" set. picCodeOpen decides how the code button
 * behaves, and countDownTimer blocks button state changes while a countdown runs.
 */
package com.pelmevex.app104275.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.ImageLoader;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.login.UserStatusEntity;
import com.pelmevex.app104275.entity.login.VerifyCodeEntiry;
import com.pelmevex.app104275.js.CookieUtil;
import com.pelmevex.app104275.js.system.SystemCookieUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.util.List;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private LinearLayout picCodeLayout;
    private LinearLayout changePicLayout;
    private EditText picCodeEdit;
    private EditText verifyCodeEdit;
    private EditText newPasswordEdit;
    private EditText againPasswordEdit;
    private ImageView picCodeImage;
    private Button nextButton;
    private Button codeButton;

    /**
     * Copied from the server's open flag in loadVerifyCode. A value of 1 makes the code button
     * demand a picture code; 0, which also holds until that response arrives, sends the SMS
     * request with an empty picture code.
     */
    private int picCodeOpen = 0;

    /**
     * Non-null only while a countdown runs. setCodeButtonState returns early while it is set, so
     * button state changes are ignored until onFinish nulls it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The request objects are created on first use and then reused. changePasswordRequest serves
     * both the SMS code request and the password reset.
     */
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    private ShopApi<BaseResultEntity> changePasswordRequest;
    private AccountApi<UserStatusEntity> userStatusRequest;

    private InputMethodManager inputMethodManager;

    /**
     * Attached to the toolbar. A press on it hides the soft keyboard, but only when some view has
     * focus and a window token; the InputMethodManager is looked up on the first such press and
     * cached.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null)
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the toolbar still handles it as
            // usual.
            return false;
        }
    };

    private ProgressDialog progressDialog;

    @Override
    protected void initView(){

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before loadGlobalAd looks up views in it.
        setContentView(R.layout.activity_find_password);
        setSlidrCanBack();
        // Assigns every view field, so it must run before the toolbar call and bindListeners
        // below; both would hit null fields otherwise.
        loadGlobalAd();
        toolbar.setContentInsetsAbsolute(0,0);
        bindListeners();
        // Starts the picture code status request, which decides whether the picture code row stays
        // visible.
        loadVerifyCode();
    }

    private void loadGlobalAd(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        picCodeLayout = (LinearLayout)findViewById(R.id.ll_pic_code);
        changePicLayout = (LinearLayout)findViewById(R.id.ll_change_pic);
        picCodeEdit = (EditText)findViewById(R.id.et_pic_code);
        verifyCodeEdit = (EditText)findViewById(R.id.et_verify_code);
        newPasswordEdit = (EditText)findViewById(R.id.et_password_new);
        againPasswordEdit = (EditText)findViewById(R.id.et_password_again);
        picCodeImage = (ImageView)findViewById(R.id.iv_pic_code);
        nextButton = (Button)findViewById(R.id.btn_next);
        codeButton = (Button)findViewById(R.id.btn_code);
    }

    private void bindListeners(){
        nextButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);

        picCodeEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        againPasswordEdit.addTextChangedListener(textWatcher);

        toolbar.setOnTouchListener(touchListener);
    }

    private void loadVerifyCode(){
        // loadingView comes from BaseActivity and may be absent, so every use of it is
        // null-checked.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (verifyCodeRequest == null)
            verifyCodeRequest = new AccountApi<VerifyCodeEntiry>();

        verifyCodeRequest.getImageVerifyCodeStatus(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry data) {
                handleVerifyCode(data);
            }

            @Override
            public void onError(Request request, Exception ex,int statusCode) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(statusCode);

                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void handleVerifyCode(VerifyCodeEntiry entity){
                super.onSuccess(entity);
                // A non-zero ret shows the failure view with a retry that calls loadVerifyCode
                // again; the same applies to network errors in onError above.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // If the response has no data, picCodeOpen keeps its previous value and the
                    // picture code row stays visible.
                    if (entity.getData() != null) {
                        picCodeOpen = entity.getData().getOpen();
                        if (picCodeOpen == 1) {
                            loadPicCode();
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void loadPicCode(){
        // Shows the image at ApiUrls.userAuthCodeUrl. Called when the server reports the picture
        // code as open, from the refresh row, and after each successful SMS request.
        ImageLoader.getInstance().displayImage(picCodeImage, ApiUrls.userAuthCodeUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_change_pic:
                loadPicCode();
                // The old entry is cleared because a new image has just been requested.
                picCodeEdit.setText("");
                break;
            case R.id.btn_next:
                // The picture code is not checked here. It is sent exactly as entered, and may be
                // empty.
                String picCode = picCodeEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                // Checks run in this order and stop at the first failure, each with a toast: empty
                // verification code, either password field empty, the two passwords differ, then
                // StringUtils.isValidPassword. For example, "abc123" and "abc124" fail the
                // equality check and never reach isValidPassword.
                if (TextUtils.isEmpty(verifyCode)){
                    Toast.makeText(context,"请填写验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(againPasswordEdit.getText().toString())){
                    Toast.makeText(context,"请填写密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPassword.equals(againPasswordEdit.getText().toString())){
                    Toast.makeText(context,"输入密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isValidPassword(newPassword)){
                    Toast.makeText(context,"密码输入在6位到16位之间",Toast.LENGTH_SHORT).show();
                    return;
                }
                submitNewPassword(picCode,verifyCode,newPassword);
                break;
            case R.id.btn_code:
                // Without a picture code requirement the request carries an empty string;
                // otherwise an empty picture code field stops the request with a toast.
                if (picCodeOpen == 0){
                    requestSmsCode("");
                }else{
                    String enteredPicCode = picCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(enteredPicCode)){
                        Toast.makeText(context,"请先填写图形验证码",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    requestSmsCode(enteredPicCode);
                }
                break;
        }
    }


    private void submitNewPassword(String picCode, String verifyCode, String newPassword){
        if (changePasswordRequest == null)
            changePasswordRequest = new ShopApi<BaseResultEntity>();
        // A single dialog is reused across submissions. It is shown before the request and
        // dismissed on error or on any server result.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        changePasswordRequest.resetPassword(picCode, verifyCode, newPassword, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity data) {
                handleSubmitResult(data);
            }

            @Override
            public void onError(Request request, Exception ex,int statusCode) {
                // On a network error only the dialog is dismissed, and no message is shown.
                progressDialog.dismiss();
            }

            public void handleSubmitResult(BaseResultEntity entity){
                super.onSuccess(entity);
                progressDialog.dismiss();

                // Only ret 0 counts as success. Any other ret just closes the progress dialog, and
                // this code shows nothing further.
                if (entity.getRet() ==  0){
                    clearUserData();

                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    // The dialog cannot be cancelled, so the confirm button, which opens
                    // MainTabActivity with should_login true, is the only way out of it.
                    confirmDialog.setCancelable(false);
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FindPasswordActivity.this, MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    confirmDialog.showInfo("修改登录密码成功之后,需要重新登录哟~", "确定");

                }
            }

        });
    }

    private void clearUserData(){
        // Reads all stored UserDataEntity rows through ActiveAndroid. The cleanup runs only if at
        // least one row exists; with none, nothing is cleared.
        List<UserDataEntity> userList = new Select().from(UserDataEntity.class).execute();
        if (userList.size() > 0) {
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(context);

            try {
                // The uid is read here, before clearSession runs below. Any exception thrown while
                // deleting the push alias is swallowed so that the rest of the cleanup still runs.
                // A failed deletion is only logged by the callback.
                MyApplication.getInstance().getmPushAgent().deleteAlias(UserSession.getInstance().getUid()+"",
                        "kUMessageAliasTypeUserId", new UTrack.ICallBack() {

                            @Override
                            public void onMessage(boolean b, String s) {
                                if(!b && null != s ){
                                    Log.e(TAG,"removeAlias--->"+s);
                                }
                            }
                        });
            }catch (Exception e){

            }
            // Sends the status request before the session is cleared; the argument 0 is not used
            // by loadUserStatus.
            loadUserStatus(0);
            UserSession.getInstance().clearSession();
            AppConfig2.getInstance().clearBaseSettings();

            MyApplication.getInstance().getParentForumsList().clear();
            // Posts an EmptyT on the application bus after the local lists and settings are
            // cleared, so other subscribers get notified.
            MyApplication.getBus().post(new EmptyT());
            MyApplication.mTags.clear();
        }

    }

    private void loadUserStatus(int is_from) {
        if (userStatusRequest == null){
            userStatusRequest = new AccountApi<UserStatusEntity>();
        }
        // Sends status 1. The result is only passed to the base callback's onSuccess, and no error
        // handler is set here.
        userStatusRequest.setStatus(1, new ApiResultCallback<UserStatusEntity>() {
            @Override
            public void onSuccess(UserStatusEntity data) {
                handleUserStatus(data);
            }

            public void handleUserStatus(UserStatusEntity entity) {
                super.onSuccess(entity);
            }
        });
    }

    private void requestSmsCode(final String picCode){

        if (changePasswordRequest == null)
            changePasswordRequest = new ShopApi<BaseResultEntity>();

        // The fixed 3 and the picture code go to sendMyVerifyCode. Network errors show the generic
        // request failure toast.
        changePasswordRequest.sendMyVerifyCode(3, picCode, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity data) {
                handleSmsResult(data);
            }

            @Override
            public void onError(Request request, Exception ex,int statusCode) {
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            public void handleSmsResult(BaseResultEntity entity){
                super.onSuccess(entity);
                // On success the verification field is cleared, the countdown starts through state
                // 3, and the picture code image is reloaded.
                if (entity.getRet() == 0){
                    verifyCodeEdit.setText("");
                    setCodeButtonState(3);
                    loadPicCode();
                }
            }
        });
    }

    private void startCountDown(){

        // Runs for 90 000 ms and ticks every 1 000 ms. The button text counts down in seconds, and
        // onFinish re-enables the button.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 45 500 ms left shows 45.
                codeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The timer must be nulled before the call below; otherwise setCodeButtonState
                // would see a running timer and return without re-enabling the button.
                countDownTimer = null;
                setCodeButtonState(2);
            }
        };
        countDownTimer.start();
    }

    private void setCodeButtonState(int state) {
        // While a countdown runs, every state request is ignored. This includes state 3, so a
        // second countdown cannot start on top of the first.
        if (countDownTimer != null)
            return;
        switch (state) {
            case 1: //不可用
                codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                codeButton.setClickable(false);
                codeButton.setText(R.string.get_sms_code);
                break;
            case 2: //可用
                codeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
                codeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                codeButton.setClickable(true);
                codeButton.setText(R.string.get_sms_code);
                break;
            case 3: //倒数开始
                codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                codeButton.setClickable(false);
                // Sets the starting text right away, before the first tick of the timer.
                codeButton.setText(String.format("%dS后重新获取", 90));
                startCountDown();
                break;
        }
    }

    private void updateNextButtonState(){
        // The next button is enabled only when the verification code and both password fields are
        // non-empty. The picture code field also triggers this check but does not affect the
        // result.
        if (TextUtils.isEmpty(verifyCodeEdit.getText()) || TextUtils.isEmpty(newPasswordEdit.getText()) || TextUtils.isEmpty(againPasswordEdit.getText())){
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        }else{
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }
    }

    /**
     * A single watcher is shared by all four inputs. Only afterTextChanged acts, so every edit
     * re-evaluates the next button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.onBackPressed.
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from updating the button after the activity is destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Log tag used by the push alias callback.
     */
    private static final String TAG = FindPasswordActivity.class.getSimpleName();

}
