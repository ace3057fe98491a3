/*
 * Drives third-party sign-in through ShareSDK for QQ, WeChat and Sina Weibo. authorize registers a
 * listener and requests the user's profile; the listener packs the result into a Bundle and posts
 * it through UIHandler to handleMessage. handleMessage either forwards the message to an optional
 * caller-supplied Handler or logs in against the account API itself. A progress dialog is shown
 * from the constructor onward and closed on cancel, on error, or when the login request ends. The
 * platform's cached authorization is removed after each handled message, and the Context is cast
 * to Activity, so it must be one.
 */
package com.pelmevex.app104275.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app104275.activity.login.ThirdLoginBindPhoneActivity;
import com.pelmevex.app104275.activity.login.ThirdLoginFillUserInfoActivity;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.UsersEntity;
import com.mob.tools.utils.UIHandler;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * 第三方授权登录帮助类
 */
public class ThirdPartyLogin implements Handler.Callback {

    /**
     * context is cast to Activity in handleMessage and for the account-completion redirect;
     * activity is the screen finished after a successful login.
     */
    private Context context;
    private Activity activity;
    private Platform platform;
    /**
     * Handed to platform.SSOSetting just before showUser.
     */
    private boolean ssoEnabled = false;

    private AccountApi<UsersEntity> loginApi;
    private ProgressDialog progressDialog;
    /**
     * When set, a completed authorization is forwarded here instead of being logged in by this
     * class.
     */
    private Handler callbackHandler;
    /**
     * Server name of the platform ("qq", "wechat" or "sinaweibo"), set in handleLoginResult; it
     * stays empty for any other platform name.
     */
    private String loginType = "";

    public ThirdPartyLogin(final String platName, Context context, boolean isSsoEnabled, Activity activity) {
        platform = ShareSDK.getPlatform(platName);
        this.context = context;
        this.activity = activity;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        loginApi = new AccountApi<UsersEntity>();
        ssoEnabled = isSsoEnabled;
        // The dialog appears immediately, so every instance needs authorize or an explicit
        // dismissProgress to close it again.
        showProgress("正在授权...");

    }

    /**
     * 执行授权，获取用户信息
     *
     */
    public void authorize() {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                LogUtil.d("setPlatformActionListener", "onComplete");
                // Only the user-info action is handled; completions for other actions are ignored
                // and leave the dialog showing.
                if (action == Platform.ACTION_USER_INFOR) {
                    LogUtil.d("action==>", Platform.ACTION_USER_INFOR + "获取成功");
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    Bundle bundle = new Bundle();
                    bundle.putString("third_login_type", platform.getName());
                    LogUtil.d("plat==>", platform.getName() + "");
                    bundle.putString("third_login_open_id", platform.getDb().getUserId());
                    LogUtil.d("id==>", platform.getDb().getUserId() + "");
                    bundle.putString("third_login_username", platform.getDb().getUserName());
                    LogUtil.d("name==>", platform.getDb().getUserName() + "");
                    // For QQ, the icon URL comes from the figureurl_qq_2 field of the raw response
                    // instead of the platform database.
                    if(platform.getName().equals(QQ.NAME)){
                        bundle.putString("third_login_usericon", (String) res.get("figureurl_qq_2"));
                    }else {
                        bundle.putString("third_login_usericon", platform.getDb().getUserIcon());
                    }
                    LogUtil.d("user_icon==>", platform.getDb().getUserIcon() + "");

                    // The whole raw response is dumped as key-tab-value lines for debugging.
                    StringBuffer buffer = new StringBuffer();
                    for (String key : res.keySet()) {
                        buffer.append(key).append("\t").append(res.get(key)).append("\n");
                    }
                    LogUtil.d("onComplete----map===>", buffer.toString());
                    // A failed String cast here skips all three optional keys, so
                    // handleLoginResult then reads null for them.
                    try {
                        String unionId = (String) res.get("unionid");
                        String name = (String) res.get("nickname");
                        String gender = (String) res.get("gender");
                        // Values StringUtils.isEmpty rejects are normalized to "".
                        if (StringUtils.isEmpty(unionId)) unionId = "";
                        if (StringUtils.isEmpty(name)) name = "";
                        if (StringUtils.isEmpty(gender)) gender = "";
                        bundle.putString("third_login_unionId", unionId);
                        bundle.putString("third_login_nickname", name);
                        bundle.putString("third_login_gender", gender);

                        LogUtil.d("third_login_unionId", "===>" + unionId);
                        LogUtil.d("third_login_nickname", "===>" + name);
                        LogUtil.d("third_login_gender", "===>" + gender);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    msg.obj = bundle;
                    // UIHandler hands the message to handleMessage, which shows dialogs and
                    // toasts.
                    UIHandler.sendMessage(msg, ThirdPartyLogin.this);

                }
            }

            @Override
            public void onError(Platform platform, int action,
                                Throwable t) {
                Log.e("onError", "授权操作遇到错误" + t.getMessage());
                t.printStackTrace();
                // As in onComplete, only failures of the user-info action are reported.
                if (action == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, ThirdPartyLogin.this);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil.d("onCancel", "授权操作取消");

                if (action == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, ThirdPartyLogin.this);
                }
            }
        });
        // The listener and the SSO setting must be in place before showUser starts the request;
        // null asks for the authorizing user's own profile.
        platform.SSOSetting(ssoEnabled);
        platform.showUser(null);
    }


    /**
     * Message codes posted from the listener to handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                dismissProgress();
                Toast.makeText(context, "授权操作已取消", Toast.LENGTH_SHORT).show();
                // removeAccount(true) drops the cached authorization so the next attempt
                // authorizes again.
                platform.removeAccount(true);
            }
            break;
            case MSG_AUTH_ERROR: {
                dismissProgress();
                Toast.makeText(context, "授权操作遇到错误", Toast.LENGTH_SHORT).show();
                platform.removeAccount(true);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // Without a callback handler, the login runs here, but only while the Activity
                // context is not finishing; otherwise the dialog is just closed.
                if(callbackHandler == null) {
                    if(!((Activity)context).isFinishing()) {
                        showProgress("授权成功，正在登录...");
                        handleLoginResult((Bundle) msg.obj);
                    } else {
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    // The same Message, with the bundle still in obj, is re-sent to the caller's
                    // handler.
                    callbackHandler.sendMessage(msg);
                }
                // Every branch, default included, clears the platform account.
                platform.removeAccount(true);
            }
            break;
            default:
                platform.removeAccount(true);
                break;
        }
        // Returning false reports the message as not consumed to the Handler.Callback caller.
        return false;
    }

    private void showProgress(String message) {
        // Closing first lets the one dialog be reused with a new message.
        dismissProgress();
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps the platform name to the server login type and stops early if
     * AccountUtil.canAddThirdPartyAccount returns true. Otherwise it calls the third-party login
     * API with the open id, type and unionId.
     */
    private void handleLoginResult(Bundle data) {
        String plateName = "";
        String third_uniqueid = "";
        String third_unionId = "";
        String third_username = "";
        String third_nickname = "";
        String third_gender = "";
        String third_usericon = "";

        plateName = data.getString("third_login_type");
        third_uniqueid = data.getString("third_login_open_id");
        third_unionId = data.getString("third_login_unionId");
        third_username = data.getString("third_login_username");
        third_nickname = data.getString("third_login_nickname");
        third_gender = data.getString("third_login_gender");
        third_usericon = data.getString("third_login_usericon");
        LogUtil.d("ThirdPlatLogin", "nickname===>" + third_nickname);

        if (QQ.NAME.equals(plateName)) {
            loginType = "qq";
        } else if (Wechat.NAME.equals(plateName)) {
            loginType = "wechat";
        } else if (SinaWeibo.NAME.equals(plateName)) {
            loginType = "sinaweibo";
        }
        // A true result ends the flow here with only the dialog closed.
        if(AccountUtil.canAddThirdPartyAccount(context, third_uniqueid, third_unionId, loginType) == true){
            dismissProgress();
            return;
        }

        // Copied to finals so the callback below can hand them on to the completion screen.
        final String finalUid = third_uniqueid;
        final String finalUnionId = third_unionId;
        final String finaltUsername = third_username;
        final String finaltNickname = third_nickname;
        final String finalGender = third_gender;
        final String finalUsericon = third_usericon;

        loginApi.thirdPartyLogin(third_uniqueid, loginType, third_unionId, new ApiResultCallback() {

            @Override
            public void onSuccess(Object o) {
                handleLoginSuccess((UsersEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog is closed when the request reports onAfter.
                dismissProgress();
            }

            // Reached from onSuccess with the response cast to UsersEntity.
            public void handleLoginSuccess(final UsersEntity result) {
                super.onSuccess(result);

                // Ret 0 means login succeeded; 1008 sends the user on to complete the account; any
                // other value is shown as a failed login.
                if(result.getRet() == 0) {
                    // An existing session is logged out first. The logout's onSuccess and onFail
                    // both save the new account the same way, so a failed logout does not block
                    // the new login.
                    if (UserSession.getInstance().isLoggedIn()) {
                        AccountUtil.logout(context, new AccountUtil.AccountCallback() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                AccountUtil.saveThirdPartyLogin(result.getData(), loginType, finalUid, finalUnionId);
                                AccountUtil.onLoginSuccess(context, result);
                                activity.finish();
                            }

                            @Override
                            public void onFail(String message) {
                                AccountUtil.saveThirdPartyLogin(result.getData(), loginType, finalUid, finalUnionId);
                                AccountUtil.onLoginSuccess(context, result);
                                activity.finish();
                            }
                        });
                    } else {
                        // Order: store the third-party binding, report the login, then finish the
                        // screen.
                        AccountUtil.saveThirdPartyLogin(result.getData(), loginType, finalUid, finalUnionId);
                        AccountUtil.onLoginSuccess(context, result);
                        activity.finish();
                    }
                } else if(result.getRet() == 1008) {
                    // Sends the collected profile to a completion screen: bind-phone mode 1 opens
                    // the bind-phone screen, any other value the fill-info screen. The extras
                    // reuse the keys of the bundle built in authorize.
                    Activity cActivity = (Activity)context;
                    Intent intent;
                    if(AppConfig2.getInstance().getBindPhoneMode() == 1) {
                        intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                    }else {
                        intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                    }
                    intent.putExtra("third_login_open_id", finalUid);
                    intent.putExtra("third_login_type", loginType);
                    intent.putExtra("third_login_username", finaltUsername);
                    intent.putExtra("third_login_unionId", finalUnionId);

                    intent.putExtra("third_login_nickname", finaltNickname);
                    intent.putExtra("third_login_gender", finalGender);
                    intent.putExtra("third_login_usericon", finalUsericon);
                    cActivity.startActivity(intent);
                    cActivity.finish();
                } else {
                    // The server's text is shown when present, otherwise a generic failure
                    // message.
                    Toast.makeText(context, StringUtils.isEmpty(result.getText()) ? "登录失败" : result.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Request failures show the generic failure toast; the dialog closes via onAfter.
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must be set before authorization completes to take effect.
     */
    public void setCallbackHandler(Handler mHandler) {
        this.callbackHandler = mHandler;
    }
}
