/*
 * Keeps a local table of accounts that have logged in on this device and uses it to switch between
 * them. Each save method builds a UserLoginEntity with a login type (0 from saveLoginRecord, 1
 * password, 2 SMS, 3 third-party) and hands it to saveOrUpdateLogin, which keeps one row per uid.
 * switchAccount reads that type back and either opens a login screen or logs in again with the
 * stored data. A successful re-login goes through logout where needed, then saves the record and
 * runs onLoginSuccess. logout stamps the row's logout time, which isLoginExpired compares against
 * a 90-day limit, and the number of saved rows is capped at 300.
 */
package com.pelmevex.app104275.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.pelmevex.app104275.AppManager;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.login.LoginSmsActivity;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.data.IndexHolder;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.UsersEntity;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.entity.login.UserStatusEntity;
import com.pelmevex.app104275.js.CookieUtil;
import com.pelmevex.app104275.js.system.SystemCookieUtil;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;
import com.hyphenate.EMCallBack;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and works on the one UserLoginEntity table through ActiveAndroid Select
 * queries, so callers need no instance.
 */
public class AccountUtil {

    /**
     * Type 0 stores no password, so switchAccount later sends this account to the normal login
     * screen instead of logging in with stored data.
     */
    public static void saveLoginRecord(UserDataEntity data) {
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(0);
        userLoginEntity.setUserName(data.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setPhone(data.getPhone());
        userLoginEntity.setAvatar(data.getFaceurl());
        userLoginEntity.setUid(data.getUid());
        userLoginEntity.setWrong(false);
        saveOrUpdateLogin(userLoginEntity);
    }

    /**
     * Type 1 keeps the password so loginByPassword can send it again on a switch.
     */
    public static void savePasswordLogin(UserDataEntity data, String password) {
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(1);
        userLoginEntity.setUserName(data.getUsername());
        userLoginEntity.setUserPassword(password);
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setPhone(data.getPhone());
        userLoginEntity.setAvatar(data.getFaceurl());
        userLoginEntity.setUid(data.getUid());
        userLoginEntity.setWrong(false);
        saveOrUpdateLogin(userLoginEntity);
    }

    /**
     * Type 2 takes the phone from the argument rather than from data, and blanks the password,
     * which on an existing row overwrites any password stored before.
     */
    public static void saveSmsLogin(UserDataEntity data, String phone) {
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(2);
        userLoginEntity.setUserPassword("");
        userLoginEntity.setUserName(data.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setAvatar(data.getFaceurl());
        userLoginEntity.setPhone(phone);
        userLoginEntity.setUid(data.getUid());
        saveOrUpdateLogin(userLoginEntity);
    }

    /**
     * Type 3 stores the open id, union id and third-party type string that loginByThirdParty sends
     * back to the server on a switch; the password is blanked.
     */
    public static void saveThirdPartyLogin(UserDataEntity data, String thirdLoginType,
                                           String openId, String unionId) {
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setUserName(data.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setUserPassword("");
        userLoginEntity.setLoginType(3);
        userLoginEntity.setOpenId(openId);
        userLoginEntity.setUnionId(unionId);
        userLoginEntity.setThirdLoginType(thirdLoginType);
        userLoginEntity.setAvatar(data.getFaceurl());
        userLoginEntity.setPhone(data.getPhone());
        userLoginEntity.setUid(data.getUid());
        saveOrUpdateLogin(userLoginEntity);
    }

    /**
     * Upserts by uid. An existing row gets its type, name, time, avatar and phone overwritten plus
     * the fields of its new type, so a password account that later logs in by SMS becomes type 2
     * with an empty password. Logout time and the wrong flag are never copied, and for types 0, 1
     * and 2 the old third-party ids stay too. With no match the new record is inserted exactly as
     * built, which is the only case where setWrong(false) from the save methods reaches the table.
     */
    private static void saveOrUpdateLogin(UserLoginEntity newLoginRecord) {
        UserLoginEntity data = new Select().from(UserLoginEntity.class)
                .where("uid = ?", newLoginRecord.getUid())
                .executeSingle();
        if (data != null) {
            data.setLoginType(newLoginRecord.getLoginType());
            data.setUserName(newLoginRecord.getUserName());
            data.setLoginTime(newLoginRecord.getLoginTime());
            data.setAvatar(newLoginRecord.getAvatar());
            data.setPhone(newLoginRecord.getPhone());
            // Type 0 falls to default, so an existing row keeps whatever password it already had.
            switch (newLoginRecord.getLoginType()) {
                case 1:
                    data.setUserPassword(newLoginRecord.getUserPassword());
                    break;
                case 2:
                    data.setPhone(newLoginRecord.getPhone());
                    data.setUserPassword(newLoginRecord.getUserPassword());
                    break;
                case 3:
                    data.setThirdLoginType(newLoginRecord.getThirdLoginType());
                    data.setOpenId(newLoginRecord.getOpenId());
                    data.setUnionId(newLoginRecord.getUnionId());
                    data.setUserPassword(newLoginRecord.getUserPassword());
                    break;
                default:
                    LogUtil.d("");
                    break;
            }
            data.save();
        } else {
            newLoginRecord.save();
        }
    }

    // 该用户名未保存过且账号数量已达上限时返回 true
    public static boolean canAddAccountByUsername(Context context, String username) {
        UserLoginEntity userByNameData = new Select().from(UserLoginEntity.class)
                .where("username = ?", username)
                .executeSingle();
        // Short-circuits: a username already saved returns false without checking the limit, so no
        // dialog appears.
        return userByNameData == null && checkAccountLimit(context);
    }


    /**
     * Same rule as the username check, but the existing row must match open id, union id and
     * third-party type; true means the identity is new and the limit is hit, and the dialog has
     * then already been shown.
     */
    public static boolean canAddThirdPartyAccount(Context context, String openId, String unionId, String thirdLoginType) {
        UserLoginEntity data = new Select().from(UserLoginEntity.class)
                .where("openid = ?", openId)
                .where("unionid = ?", unionId)
                .where("thirdlogintype = ?", thirdLoginType)
                .executeSingle();
        return data == null && checkAccountLimit(context);
    }


    /**
     * Phone variant: a phone already stored on any row returns false without counting accounts.
     */
    public static boolean canAddAccountByPhone(Context context, String phone) {
        UserLoginEntity data = new Select().from(UserLoginEntity.class)
                .where("phone = ?", phone)
                .executeSingle();
        return data == null && checkAccountLimit(context);
    }

    // 账号数量已达上限时弹窗提示并返回 true
    public static boolean checkAccountLimit(Context context) {
        // With 299 saved rows this returns false and shows nothing; with 300 rows the >= 300 test
        // holds, so the dialog is shown and true is returned.
        if (isAccountLimitReached()) {
            final MessageDialog dialog = MessageDialog.create(context)
                    .withTitle("账号上限提示")
                    .withContent("每台设备最多可同时绑定300个账号")
                    .withContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .withConfirmText("")
                    .withConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            // The confirm button only closes the dialog; the caller acts on the returned true.
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Counts every saved row; if the query throws, getAllLoginAccounts gives an empty list, so the
     * count is 0 and the limit reads as not reached.
     */
    private static boolean isAccountLimitReached() {
        return getAllLoginAccounts().size() >= 300;
    }

    /**
     * Only type 1 rows, newest login first.
     */
    public static List<UserLoginEntity> getPasswordLoginAccounts() {
        return new Select().from(UserLoginEntity.class)
                .where("logintype = ?", 1)
                .orderBy("logintime desc")
                .execute();
    }

    /**
     * Does nothing when no row has this uid.
     */
    public static void deleteLoginRecord(int uid) {
        UserLoginEntity data = new Select().from(UserLoginEntity.class)
                .where("uid = ?", uid)
                .executeSingle();
        if (data != null) {
            data.delete();
        }
    }

    /**
     * Newest login first; a failing query is printed and shows up as an empty list rather than an
     * exception.
     */
    public static List<UserLoginEntity> getAllLoginAccounts() {
        try {
            return new Select().from(UserLoginEntity.class)
                    .orderBy("logintime desc")
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    /**
     * Dispatches on the stored login type. Type 0 just opens LoginActivity with check_login false.
     * Type 2 calls callback.onStart without a null check, so callback must not be null for SMS
     * rows, and then only shows a prompt, so that path never reports success or error. Types 1 and
     * 3 log in again with stored data, and unknown types are only logged.
     */
    public static void switchAccount(final Context context, final UserLoginEntity userLogin, final LoginCallback callback) {
        switch (userLogin.getLoginType()) {
            case 0:
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("check_login", false);
                context.startActivity(intent);
                break;
            case 1:
                loginByPassword(context, userLogin, callback);
                break;
            case 2:
                callback.onStart();
                loginBySms(context, userLogin.getPhone());
                break;
            case 3:
                loginByThirdParty(context, userLogin, callback);
                break;
            default:
                LogUtil.d("不支持的登录类型");
                break;
        }
    }

    private static void loginByPassword(final Context context, final UserLoginEntity userLogin, final LoginCallback callback) {
        // Rows whose last logout is more than 90 days old are not sent again: the caller gets
        // onError first, and the dialog then opens LoginActivity with the username filled in.
        if (isLoginExpired(userLogin.getLogoutTime())) {
            if (callback != null) {
                callback.onError("");
            }
            final MessageDialog dialog = MessageDialog.create(context);
            dialog.withTitle("")
                    .withContent("")
                    .withContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .withConfirmText("")
                    .withConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", userLogin.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);

                }
            });
        } else {
            // A record marked wrong, as done below when the server answers ret 2, gets the same
            // prompt without any network call.
            if (userLogin.isWrong()) {
                final MessageDialog dialog = MessageDialog.create(context);
                dialog.withTitle("")
                        .withContent("")
                        .withContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                        .withConfirmText("")
                        .withConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.show();
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("username", userLogin.getUserName());
                        intent.putExtra("check_login", false);
                        context.startActivity(intent);

                    }
                });
                if (callback != null) {
                    callback.onError("");
                }
            } else {
                // Sends the stored username and password; the outcome arrives in the
                // ApiResultCallback below.
                AccountApi api = new AccountApi<>();
                api.login(userLogin.getUserName(), userLogin.getUserPassword(), new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleLoginResult((UsersEntity) o);
                    }

                    public void handleLoginResult(final UsersEntity entity) {
                        super.onSuccess(entity);
                        // ret 0 is success. The current session is logged out first, and both
                        // outcomes of that logout lead to the same save, onLoginSuccess and
                        // callback.onSuccess, so a failed logout does not block the switch.
                        if (entity.getRet() == 0) {
                            logout(context, new AccountCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    savePasswordLogin(entity.getData(), userLogin.getUserPassword());
                                    onLoginSuccess(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFail(String message) {
                                    savePasswordLogin(entity.getData(), userLogin.getUserPassword());
                                    onLoginSuccess(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else if (entity.getRet() == 2) {
                            // Only this in-memory record is marked; nothing here saves it, so
                            // later switches on the same object skip the request.
                            userLogin.setWrong(true);
                            final MessageDialog dialog = MessageDialog.create(context);
                            dialog.withTitle("")
                                    .withContent("")
                                    .withContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                                    .withConfirmText("")
                                    .withConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                            dialog.show();
                            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra("username", userLogin.getUserName());
                                    intent.putExtra("check_login", false);
                                    context.startActivity(intent);

                                }
                            });
                            if (callback != null) {
                                callback.onError("");
                            }
                        } else {
                            // Any other ret passes the server's text to the caller.
                            if (callback != null) {
                                callback.onError(entity.getText());
                            }
                        }
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        // Transport failure: the caller gets onError with an empty message.
                        super.onError(request, e, id);
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                });
            }
        }
    }

    /**
     * No stored credential is used: confirm opens LoginSmsActivity with the stored phone, and
     * nothing is reported to any callback.
     */
    private static void loginBySms(final Context context, final String phone) {
        final MessageDialog dialog = MessageDialog.create(context);
        dialog.withTitle("")
                .withContent("")
                .withContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                .withConfirmText("")
                .withConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.show();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginSmsActivity.class);
                intent.putExtra("phone", phone);
                context.startActivity(intent);
                dialog.dismiss(); }
        });
    }

    private static void loginByThirdParty(final Context context, final UserLoginEntity userLogin, final LoginCallback callback) {
        // Same 90-day rule as loginByPassword; here the dialog is dismissed after the activity is
        // started.
        if (isLoginExpired(userLogin.getLogoutTime())) {
            if (callback != null) {
                callback.onError("");
            }
            final MessageDialog dialog = MessageDialog.create(context);
            dialog.withTitle("")
                    .withContent("")
                    .withContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .withConfirmText("")
                    .withConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", userLogin.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                    dialog.dismiss();}
            });
        } else {
            // The stored ids are copied to finals so the callback saves the record with the same
            // values it logged in with.
            AccountApi api = new AccountApi<>();
            final String openId = userLogin.getOpenId();
            final String thirdLoginType = userLogin.getThirdLoginType();
            final String unionId = userLogin.getUnionId();
            api.thirdPartyLogin(openId, thirdLoginType, unionId, new ApiResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleLoginResult((UsersEntity) o);
                }

                public void handleLoginResult(final UsersEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getRet() == 0) {
                        // Unlike the password path, logout runs only when a session is logged in.
                        // In every branch the record is saved, onLoginSuccess runs and the caller
                        // gets onSuccess, also when logout fails.
                        if (UserSession.getInstance().isLoggedIn()) {
                            logout(context, new AccountCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    saveThirdPartyLogin(entity.getData(), thirdLoginType, openId, unionId);
                                    onLoginSuccess(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFail(String message) {
                                    saveThirdPartyLogin(entity.getData(), thirdLoginType, openId, unionId);
                                    onLoginSuccess(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            saveThirdPartyLogin(entity.getData(), thirdLoginType, openId, unionId);
                            onLoginSuccess(context, entity);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                    } else {
                        // A null text still shows, as the string null, because it is concatenated
                        // with an empty string.
                        Toast.makeText(context, entity.getText() + "", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onError(entity.getText());
                        }
                    }

                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                    super.onError(request, e, id);
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            });
        }

    }


    /**
     * callback.onStart runs synchronously before the AppManager logout, and everything else
     * happens in the EMCallBack. On success, cookies, the push alias, session, settings, forum
     * list and tags are cleared, the logout time is stamped and a bus event is posted, and only
     * then does callback.onSuccess run. An AppManager error only calls onFail with a fixed message
     * and leaves local state as it was. callback must not be null.
     */
    public static void logout(final Context context, final AccountCallback callback) {

        callback.onStart();
        AppManager.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    CookieUtil.removeCookie(context);
                    SystemCookieUtil.removeCookie(context);
                    try {
                        // A failed alias removal is only logged, and any exception thrown while
                        // starting it is swallowed so local cleanup continues.
                        MyApplication.getInstance().getmPushAgent().deleteAlias(UserSession.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess && message != null) {
                                    Log.e("accountManager", "removeAlias--->" + message);
                                }
                            }
                        });
                    } catch (Exception e) {
                        //ignored.
                    }

                    // Fires a status request that nothing here waits for.
                    requestUserStatus(0);
                    // markLoggedOut reads the uid from UserSession before clearSession is called;
                    // the time it writes is what isLoginExpired measures the 90 days from.
                    markLoggedOut(UserSession.getInstance().getUid());
                    UserSession.getInstance().clearSession();
                    AppConfig2.getInstance().clearBaseSettings();
                    MyApplication.getInstance().getParentForumsList().clear();
                    // Posted after the session and settings are cleared.
                    MyApplication.getBus().post(new EmptyT());
                    MyApplication.mTags.clear();
                    MyApplication.getInstance().setEaseLogin(false);
                    callback.onSuccess();

                } catch (Exception e) {
                    // Any exception in the cleanup is printed and swallowed; callback then gets
                    // neither onSuccess nor onFail.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onFail("退出登录失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });


    }


    /**
     * Stamps the current time as the logout time on the row for uid; with no row nothing changes.
     */
    public static void markLoggedOut(int uid) {
        UserLoginEntity data = new Select().from(UserLoginEntity.class)
                .where("uid = ?", uid)
                .executeSingle();
        if (data != null) {
            data.setLogoutTime(System.currentTimeMillis());
            data.save();
        }
    }

    /**
     * Returns null when no row has this uid.
     */
    public static UserLoginEntity getLoginRecord(int uid) {
        return new Select().from(UserLoginEntity.class)
                .where("uid = ?", uid)
                .executeSingle();
    }


    // 距上次退出登录的天数是否超过限制
    private static boolean isLoginExpired(long logoutTime) {
        // If millisToDays turns the gap into 91 days the row is expired; 90 is still allowed
        // because the test is strict. A logout time of 0 makes the gap the whole epoch time and so
        // counts as expired.
        long divTime = System.currentTimeMillis() - logoutTime;
        int divDay = DateUtil.millisToDays(divTime);
        return divDay > 90;
    }

    public static boolean isUserLoginExpired(int uid) {
        UserLoginEntity record = getLoginRecord(uid);
        // A uid with no saved row counts as expired.
        return record == null || isLoginExpired(record.getLogoutTime());
    }

    /**
     * Sends status 1 through setStatus; the response only goes to the base callback.
     */
    private static void requestUserStatus(int userStatus) {
        final AccountApi api = new AccountApi<>();
        api.setStatus(1, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleUserStatus((UserStatusEntity) o);
            }

            public void handleUserStatus(UserStatusEntity entity) {
                super.onSuccess(entity);

            }

        });
    }

    public static void onLoginSuccess(Context context, UsersEntity usersEntity) {
        // Settings, cookies, forum list and session of the previous account are dropped before the
        // new user data is saved.
        AppConfig2.getInstance().clearBaseSettings();
        CookieUtil.removeCookie(context);
        SystemCookieUtil.removeCookie(context);
        MyApplication.getInstance().getParentForumsList().clear();
        UserSession.getInstance().clearSession();
        UserDataEntity data = usersEntity.getData();
        data.save();
        // OffsetHolder's fields are reused for the bus: offsetY carries the uid and offsetX
        // carries has_received.
        OffsetHolder holder = new OffsetHolder();
        holder.setOffsetY(usersEntity.getData().getUid());
        holder.setOffsetX(usersEntity.getData().getHas_received());
        MyApplication.getBus().post(holder);
    }

    /**
     * Copies the session's face URL into the saved row of the logged-in uid and posts an
     * IndexHolder carrying that uid; nothing happens when logged out or when the uid has no row.
     */
    public static void refreshCurrentAvatar() {
        if (UserSession.getInstance().isLoggedIn()) {
            UserLoginEntity savedData = getLoginRecord(UserSession.getInstance().getUid());
            if (savedData != null) {
                savedData.setAvatar(UserSession.getInstance().getFaceUrl());
                savedData.save();
                IndexHolder holder = new IndexHolder();
                holder.setIndex(UserSession.getInstance().getUid());
                MyApplication.getBus().post(holder);
            }
        }
    }

    /**
     * Passed to logout: onStart fires before the logout request, then one of onSuccess or onFail,
     * except when local cleanup throws, when neither is called.
     */
    public interface AccountCallback {
        void onStart();

        void onSuccess();

        void onFail(String str);
    }

    /**
     * Used by switchAccount: onError may carry an empty message, and the SMS path only ever calls
     * onStart.
     */
    public interface LoginCallback {
        void onStart();

        void onSuccess();

        void onError(String str);
    }

    /**
     * Shows a confirm dialog with name. Both buttons log out behind a spinner that closes one
     * second after logout reports back, and the cancel button also opens LoginActivity with the
     * username. new Handler() binds to the calling thread's looper, so call this on a looper
     * thread such as the main thread.
     */
    public static void showForcedLogoutDialog(final Context context, final String name) {
        // Captured before either logout runs, so LoginActivity still gets the name after the
        // session is cleared.
        final String nickname = UserSession.getInstance().getUsername();
        final Handler handler = new Handler();
        final  ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showInfo(name, "", "");
        dialog.getMessageView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        dialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AccountUtil.logout(context, new AccountUtil.AccountCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        // The 1000 ms delay keeps the spinner visible for a second after logout
                        // reports back, whether it succeeded or failed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFail(String message) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }
                });
            }
        });
        dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AccountUtil.logout(context, new AccountUtil.AccountCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        // Success and failure both end on LoginActivity with the captured username
                        // and check_login false.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", nickname);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFail(String message) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", nickname);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }
}
