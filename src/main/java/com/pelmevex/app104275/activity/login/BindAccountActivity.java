/*
 * Links a third-party login identity, passed in through Intent extras, to an existing account
 * whose name and password the user types in, and then logs in with that identity. Editing either
 * field re-checks whether the login button is enabled. Pressing the button runs local checks, then
 * a bind request, and only a bind reply with ret 0 triggers the third-party login request. A
 * successful login clears cached settings, the forum list and the session, saves the returned
 * user, posts a LoginEvent, and finishes every activity on the shared ActivityStack. The activity
 * adds itself to that stack in initData and removes itself in onDestroy.
 */
package com.pelmevex.app104275.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.event.LoginEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UsersEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.AccountUtil2;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class BindAccountActivity extends BaseActivity
    implements View.OnClickListener {
  @BindView(R.id.v_edit_username) View v_edit_username;
  @BindView(R.id.v_edit_password) View v_edit_password;
  @BindView(R.id.edit_username) EditText edit_username;
  @BindView(R.id.edit_password) EditText edit_password;
  @BindView(R.id.btn_login) VariableStateButton btn_login;
  @BindView(R.id.tv_forget) TextView tv_forget;
  @BindView(R.id.btn_finish) RelativeLayout btn_finish;
  @BindView(R.id.toolbar) Toolbar toolbar;

  private Toast toast;
  private ProgressDialog progressDialog;
  private boolean canBind =true;

  /**
   * These empty defaults are overwritten in clearCurrentActivity by getStringExtra, which yields
   * null for any extra the Intent lacks.
   */
  private String thirdLoginOpenId = "";
  private String thirdLoginType = "";
  private String thirdLoginUnionId = "";
  private String thirdLoginUsername = "";
  private String thirdLoginNickname = "";

  /**
   * Each kind of call has its own request object, typed to the reply entity that its callback
   * casts the result to.
   */
  private AccountApi<SimpleReplyEntity> bindRequest = new AccountApi<>();
  private AccountApi<UsersEntity> loginRequest = new AccountApi<>();

  /**
   * setContentView must come before ButterKnife.bind, which looks the views up in that content.
   * clearCurrentActivity uses the bound views, so it must run after binding.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_bind_account);
    ActivityStack.getInstance().addActivity(this);
    ButterKnife.bind(this);

    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    // Created once with the fixed bind-success text. It is shown when the login request starts and
    // cancelled when that request finishes.
    toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT);

    clearCurrentActivity();
  }

  /**
   * Sets the toolbar insets and the forgotten-password link, reads the five third-party extras,
   * adjusts the username hint, and then wires the input listeners through loadGlobalAd.
   */
  private void clearCurrentActivity() {
    toolbar.setContentInsetsAbsolute(0, 0);
    // The link gets a click listener only when it is visible. When it is GONE, the tv_forget case
    // in onClick cannot be reached.
    boolean hasHongbaoOrCoupon = AccountUtil2.isForgetPasswordEnabled(context);
    if (hasHongbaoOrCoupon) {
      tv_forget.setVisibility(View.VISIBLE);
      tv_forget.setOnClickListener(this);
    } else {
      tv_forget.setVisibility(View.GONE);
    }

    thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");
    thirdLoginType = getIntent().getStringExtra("third_login_type");
    thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");
    thirdLoginUsername = getIntent().getStringExtra("third_login_username");
    thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");
    BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
    if (baseSettingDataEntity != null) {
      // Only a positive Open_national replaces the hint. A null settings entity or a value of zero
      // or less keeps the layout's own hint.
      if (baseSettingDataEntity.getOpen_national() > 0){
        edit_username.setHint("请输用户名");
      }
    }
    LogUtil.d("BindAccountActivity","initView===>>>mUnionId: " + thirdLoginUnionId + "\nthirdLoginNickname===>"+thirdLoginNickname);

    loadGlobalAd();
  }

  @Override protected void initView() {

  }

  /**
   * The updateLoginButton call here sets the initial state: both fields start empty, so the button
   * starts disabled.
   */
  private void loadGlobalAd () {
    btn_finish.setOnClickListener(this);
    btn_login.setOnClickListener(this);
    updateLoginButton();
    edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          v_edit_username.setBackgroundColor(
              getResources().getColor(R.color.color_divider_selected));
        } else {
          v_edit_username.setBackgroundColor(
              getResources().getColor(R.color.color_divider_unselected));
        }
      }
    });
    edit_username.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        updateLoginButton();
      }
    });
    edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          v_edit_password.setBackgroundColor(
              getResources().getColor(R.color.color_divider_selected));
        } else {
          v_edit_password.setBackgroundColor(
              getResources().getColor(R.color.color_divider_unselected));
        }
      }
    });
    edit_password.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        updateLoginButton();
      }
    });
  }

  /**
   * The check runs on the raw text, while doBind trims it. For example, a username of three spaces
   * enables the button here, but doBind then rejects it as empty.
   */
  private void updateLoginButton() {
    if (TextUtils.isEmpty(edit_username.getText()) || TextUtils.isEmpty(edit_password.getText())) {
      btn_login.setEnabled(false);
      btn_login.setClickable(false);
    } else {
      btn_login.setEnabled(true);
      btn_login.setClickable(true);
    }
  }

  /**
   * btn_finish closes the screen, btn_login starts the bind flow, and tv_forget opens the
   * forgotten-password flow.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_finish:
        finish();
        break;
      case R.id.btn_login:
        doBind();
        break;
      case R.id.tv_forget:
        AccountUtil2.openForgetPassword(context);
        break;
    }
  }

  /**
   * The checks run in order: empty username, empty password, then username format. Only the first
   * failure is toasted, and nothing is sent to the server.
   */
  private void doBind() {
    String usernameStr = edit_username.getText().toString().trim();
    String passwordStr = edit_password.getText().toString().trim();

    if (StringUtils.isEmpty(usernameStr)) {
      Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (StringUtils.isEmpty(passwordStr)) {
      Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (!StringUtils.isValidUsername(usernameStr)) {
      Toast.makeText(this, "" + context.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
      return;
    }
    // An empty union id is sent as null rather than as "". doLogin reuses this same field.
    if (StringUtils.isEmpty(thirdLoginUnionId))thirdLoginUnionId=null;
    bindRequest.bindPlatformAccount(thirdLoginOpenId, thirdLoginUnionId, thirdLoginType, usernameStr, passwordStr,
        thirdLoginNickname, new ApiResultCallback() {

          @Override public void onSuccess(Object result) {
            handleBindSuccess((SimpleReplyEntity) result);
          }

          // The form is locked while the bind request is in flight.
          @Override public void onBefore(Request request) {
            super.onBefore(request);
            setFormEnabled(false);
            progressDialog.setMessage("正在绑定账号");
            progressDialog.show();
          }

          @Override public void onAfter() {
            super.onAfter();
            setFormEnabled(true);
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
          }

          // Only ret 0 goes on to doLogin. Any other ret ends the flow silently once onAfter has
          // unlocked the form.
          public void handleBindSuccess(SimpleReplyEntity replyEntity) {
            super.onSuccess(replyEntity);
            if (replyEntity.getRet() == 0) {
              doLogin();
            }
          }
        });
  }

  private void doLogin() {
    loginRequest.thirdPartyLogin(thirdLoginOpenId, thirdLoginType,thirdLoginUnionId, new ApiResultCallback() {

          @Override public void onSuccess(Object result) {
            handleLoginSuccess((UsersEntity) result);
          }

          // The message is changed only while the dialog is still showing. If the bind's onAfter
          // has already dismissed it, no progress dialog appears during login.
          @Override public void onBefore(Request request) {
            super.onBefore(request);
            setFormEnabled(false);
            toast.show();
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.setMessage("绑定账号成功，正在登录");
              progressDialog.show();
            }
          }

          @Override public void onAfter() {
            super.onAfter();
            setFormEnabled(true);
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
            if (toast != null) toast.cancel();
          }

          // Any request failure shows only the generic failure string. onAfter still unlocks the
          // form.
          @Override public void onError(Request call, Exception e, int id) {
            String message = context.getString(R.string.http_request_failed);
            Toast.makeText(BindAccountActivity.this, "" + message, Toast.LENGTH_SHORT).show();
          }

          // The old settings, forum list and session are cleared before the new user data is
          // saved, so no stale state mixes with the new login. The event carries the has_received
          // flag from the reply. finishAll closes every stacked activity, and finish makes sure
          // this one closes as well.
          public void handleLoginSuccess(UsersEntity session) {
            super.onSuccess(session);
            if (session.getRet() == 0) {
              AppConfig2.getInstance().clearBaseSettings();
              MyApplication.getInstance().getParentForumsList().clear();
              UserSession.getInstance().clearSession();
              session.getData().save();

              LoginEvent event = new LoginEvent();
              event.setHasReceived(session.getData().getHas_received());
              MyApplication.getBus().post(event);

              ActivityStack.getInstance().finishAll();
              finish();
            }
          }
        });
  }

  /**
   * Locks or unlocks both inputs, the login button and the forgotten-password link together.
   * Unlocking enables the button whatever the fields contain.
   */
  private void setFormEnabled(boolean b) {
    edit_username.setEnabled(b);
    edit_password.setEnabled(b);
    btn_login.setEnabled(b);
    tv_forget.setEnabled(b);
  }

  /**
   * Removing the activity from the stack keeps later finishAll calls from reaching this destroyed
   * activity.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    ActivityStack.getInstance().removeActivity(this);
  }

  /**
   * Back always closes this screen directly.
   */
  @Override public void onBackPressed() {
    finish();
  }


}
