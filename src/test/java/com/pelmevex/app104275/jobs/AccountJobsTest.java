/*
 * Drives the account screens as a user would: each test starts BackendServer, types and clicks
 * through AppDriver, and starts the screens the app asks for from the intents it recorded. It then
 * checks both sides, the app's (UserSession, saved login records, dialogs, toasts) and the
 * server's state. Picture and SMS codes are read back from the server once the app has received
 * them, so the test types what the user would see.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelmevex.app104275.AppDriver.click;
import static com.pelmevex.app104275.AppDriver.find;
import static com.pelmevex.app104275.AppDriver.text;
import static com.pelmevex.app104275.AppDriver.type;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Setting.ChangePasswordActivity;
import com.pelmevex.app104275.activity.Setting.FindPasswordActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.activity.SettingActivity;
import com.pelmevex.app104275.activity.login.FindPasswordByPhoneActivity;
import com.pelmevex.app104275.activity.login.LoginSmsActivity;
import com.pelmevex.app104275.activity.login.PswUpdateSuccessActivity;
import com.pelmevex.app104275.activity.login.RegistFillCodeActivity;
import com.pelmevex.app104275.activity.login.RegistIdentifyPhoneActivity;
import com.pelmevex.app104275.activity.login.RegistUploadAvatarActivity;
import com.pelmevex.app104275.activity.login.RegistUserInfoActivity;
import com.pelmevex.app104275.activity.login.SelectCountryActivity;
import com.pelmevex.app104275.activity.login.SetNewPasswordActivity;
import com.pelmevex.app104275.activity.login.ThirdLoginBindPhoneActivity;
import com.pelmevex.app104275.activity.login.ThirdLoginFillUserInfoActivity;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The account jobs (log in, SMS login, third-party login, register, forgotten password, accounts, log out). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The site settings the program has loaded by the time the user reaches a screen (MainTabActivity asks for them). */
    static void baseSettingsLoaded() {
        // This only waits and starts nothing, so something must already have asked for the
        // settings; otherwise waitFor fails after 15 s.
        AppDriver.waitFor(() -> AppConfig2.getInstance().getBaseSettingData() != null);
    }

    /**
     * Opens the login screen directly with an explicit intent, skipping the start screen and the
     * drawer.
     */
    static LoginActivity openLogin() {
        return AppDriver.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Waits for the app to start the next screen (after a server answer), which must be of this type. */
    static <T extends android.app.Activity> T followSoon(Class<T> type) {
        // A one-element array lets the lambda keep the intent it takes: nextStarted removes it
        // from the queue, so asking again after the wait would give the next intent or null.
        Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null);
        // next[0] is set here, because waitFor only returns once the condition has held and
        // otherwise throws.
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", was " + next[0]);
        }
        return AppDriver.start(type, next[0]);
    }

    /** Waits for the app to start a service, and gives its intent (the test then runs the service). */
    static Intent startedService() {
        Intent[] next = new Intent[1];
        // Robolectric only records a started service, so the caller runs it itself with the
        // returned intent.
        AppDriver.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        return next[0];
    }

    /**
     * The code of the picture captcha this screen shows: once its image is on screen (the answer, with the
     * captcha's session cookie, has reached the app), the server's last drawn code.
     */
    static String captcha(android.app.Activity a, int imageId, BackendServer server) {
        // Waiting for the image means the app has its answer and cookie first; reading lastPicCode
        // earlier could give a code from an older draw or none at all.
        AppDriver.waitFor(() -> ((ImageView) a.findViewById(imageId)).getDrawable() != null);
        return server.lastPicCode();
    }

    /**
     * From the drawer's user block while logged out: login, then the session, the drawer header
     * and the saved record all show the account.
     */
    @Test
    public void logsInFromTheDrawerWithUsernameAndPassword() {
        AppDriver.backend();
        MainTabActivity main = AppDriver.openApp();
        main.findViewById(R.id.ll_left_userinfo).performClick();
        LoginActivity login = AppDriver.follow(LoginActivity.class);
        type(login, R.id.username, "admin");
        type(login, R.id.password, "admin123");
        login.findViewById(R.id.btn_login).performClick();
        // Both must hold: the login screen closes and the session is set.
        AppDriver.waitFor(() -> login.isFinishing() && UserSession.getInstance().isLoggedIn());
        // The test expects admin to have uid 1 on the server, and the saved login record keyed by
        // that uid keeps the typed password.
        assertEquals(1, UserSession.getInstance().getUid());
        // The header refreshes after login, so this waits instead of asserting at once.
        AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.ll_left_userinfo)).contains("admin"));
        UserLoginEntity saved = AccountUtil.getLoginRecord(1);
        assertEquals("admin123", saved.getUserPassword());
    }

    /**
     * The empty password is refused with no request, which is why there is no wait before the
     * assertion. Only the second wrong password brings the dialog that leads to SMS login.
     */
    @Test
    public void emptyPasswordIsRefusedAndTheSecondWrongOneSuggestsSmsLogin() {
        AppDriver.backend();
        LoginActivity login = openLogin();
        type(login, R.id.username, "admin");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空！", text(login, R.id.warningview));

        type(login, R.id.password, "wrong-1");
        login.findViewById(R.id.btn_login).performClick();
        // The username field being enabled again marks the end of the login request.
        AppDriver.waitFor(() -> login.findViewById(R.id.username).isEnabled());
        assertTrue(AppDriver.texts(login.getWindow().getDecorView()).contains("密码错误"));
        // After one failure, no suggestion dialog has appeared yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog tip = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.getMessageView().getText().toString().startsWith("登录失败，尝试短信快捷登录"));
        // Confirming only opens LoginSmsActivity; the session stays logged out.
        tip.getConfirmButton().performClick();
        AppDriver.follow(LoginSmsActivity.class);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /**
     * SMS login: the picture code unlocks sending the SMS, and the code the server sent finishes
     * the login.
     */
    @Test
    public void logsInBySmsCode() {
        BackendServer server = AppDriver.backend();
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_sms_login).performClick();
        LoginSmsActivity sms = AppDriver.follow(LoginSmsActivity.class);
        String code = captcha(sms, R.id.imv_check, server);
        // The country code starts at 86.
        assertEquals("86", text(sms, R.id.tv_phone));
        type(sms, R.id.et_phone, "13800000002");
        type(sms, R.id.et_check, code);
        sms.findViewById(R.id.tv_get_message).performClick();
        // The server keeps the last SMS code per phone number; it is null until one has been sent.
        AppDriver.waitFor(() -> server.lastSmsCode("13800000002") != null);
        type(sms, R.id.et_check_sms, server.lastSmsCode("13800000002"));
        sms.findViewById(R.id.btn_login).performClick();
        AppDriver.waitFor(() -> UserSession.getInstance().isLoggedIn());
        // The test expects uid 2 for this phone number.
        assertEquals(2, UserSession.getInstance().getUid());
    }

    /**
     * After a different country is chosen, sending with the first picture code gets no SMS;
     * instead a new picture code is drawn and the code box cleared.
     */
    @Test
    public void otherCountryCodeIsAnotherNumberAndAnEmptyCodeIsRefused() {
        BackendServer server = AppDriver.backend();
        baseSettingsLoaded();
        LoginSmsActivity sms = AppDriver.start(LoginSmsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginSmsActivity.class));
        String firstCaptcha = captcha(sms, R.id.imv_check, server);
        sms.findViewById(R.id.tv_country_name).performClick();
        SelectCountryActivity countries = AppDriver.follow(SelectCountryActivity.class);
        // The country list fills in after its request, so the test waits before clicking.
        AppDriver.waitFor(() -> find(countries.getWindow().getDecorView(), "香港") != null);
        click(countries.getWindow().getDecorView(), "香港");
        assertTrue(countries.isFinishing());
        assertEquals("852", text(sms, R.id.tv_phone));

        type(sms, R.id.et_phone, "13800000002");
        type(sms, R.id.et_check, firstCaptcha);
        sms.findViewById(R.id.tv_get_message).performClick();
        // The server drawing a new picture code shows that the app asked for a fresh captcha.
        AppDriver.waitFor(() -> !firstCaptcha.equals(server.lastPicCode()));
        assertEquals("", text(sms, R.id.et_check));
        // The lookup key is the number with its country code, "852 13800000002"; null means no SMS
        // went to it.
        assertEquals(null, server.lastSmsCode("852 13800000002"));

        sms.findViewById(R.id.btn_login).performClick();
        // An empty code is refused on the screen before any request.
        assertEquals("验证码不能为空！", text(sms, R.id.warningview));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /**
     * btn_qq ends in a failure toast with no progress dialog left showing. btn_weixin only shows
     * the install reminder and starts no screen.
     */
    @Test
    public void qqSignInFailsThroughTheStandInAndWechatNeedsItsApp() {
        AppDriver.backend();
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_qq).performClick();
        AppDriver.waitFor(() -> "授权操作遇到错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        login.findViewById(R.id.btn_weixin).performClick();
        assertEquals(login.getString(R.string.remind_install_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.nextStarted());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void newQqUserBindsAPhoneFillsInfoAndIsRegistered() {
        BackendServer server = AppDriver.backend();
        baseSettingsLoaded();
        // what ThirdPartyLogin opens when user/third-login answers 1008 (not bound) in bind-phone mode
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginBindPhoneActivity.class)
                .putExtra("third_login_open_id", "qq-open-7").putExtra("third_login_type", "qq")
                .putExtra("third_login_username", "企鹅用户").putExtra("third_login_unionId", "")
                .putExtra("third_login_nickname", "企鹅用户").putExtra("third_login_gender", "男");
        // The bind screen is started directly with the extras the third-party login would pass,
        // and the intent above is built for it.
        ThirdLoginBindPhoneActivity bind = AppDriver.start(ThirdLoginBindPhoneActivity.class, intent);
        String code = captcha(bind, R.id.imv_check, server);
        type(bind, R.id.et_phone, "13900000010");
        type(bind, R.id.et_check, code);
        bind.findViewById(R.id.tv_get_message).performClick();
        AppDriver.waitFor(() -> server.lastSmsCode("13900000010") != null);
        type(bind, R.id.et_check_sms, server.lastSmsCode("13900000010"));
        bind.findViewById(R.id.btn_next).performClick();
        ThirdLoginFillUserInfoActivity info = followSoon(ThirdLoginFillUserInfoActivity.class);
        // The nickname from the extras fills in the username.
        assertEquals("企鹅用户", text(info, R.id.et_username));
        info.findViewById(R.id.btn_next).performClick();
        followSoon(RegistUploadAvatarActivity.class);
        // The new user is found on the server by username, and its phone and bind entry come from
        // this flow.
        JSONObject user = server.state().users.first(u -> "企鹅用户".equals(u.getString("username")));
        assertEquals("13900000010", user.getString("phone"));
        assertEquals("qq-open-7", user.getJSONObject("bind").getString("qq"));
        assertEquals(user.getIntValue("uid"), UserSession.getInstance().getUid());
        // The saved login record for this path has login type 3.
        assertEquals(3, AccountUtil.getLoginRecord(user.getIntValue("uid")).getLoginType());
    }

    /**
     * Registration with a phone number, including asking for a second SMS code once the countdown
     * ends, then user info and the avatar upload.
     */
    @Test
    public void registersWithPhoneCodeUserInfoAndAvatar() {
        BackendServer server = AppDriver.backend();
        LoginActivity login = openLogin();
        login.findViewById(R.id.regist).performClick();
        RegistIdentifyPhoneActivity identify = AppDriver.follow(RegistIdentifyPhoneActivity.class);
        String code = captcha(identify, R.id.imv_check, server);
        type(identify, R.id.et_national_phone, "13900000009");
        type(identify, R.id.et_check, code);
        identify.findViewById(R.id.next).performClick();
        AppDriver.waitFor(() -> server.lastSmsCode("13900000009") != null);
        RegistFillCodeActivity fillCode = followSoon(RegistFillCodeActivity.class);
        // once the countdown is over, a new code is asked for
        String first = server.lastSmsCode("13900000009");
        // Advancing 90 s on the looper clock ends the countdown, so tv_time asks for a new code,
        // and the test waits for it to differ from the first one.
        AppDriver.advance(90_000);
        fillCode.findViewById(R.id.tv_time).performClick();
        AppDriver.waitFor(() -> !first.equals(server.lastSmsCode("13900000009")));
        type(fillCode, R.id.et_sms_code, server.lastSmsCode("13900000009"));
        fillCode.findViewById(R.id.regist_commit).performClick();
        RegistUserInfoActivity info = followSoon(RegistUserInfoActivity.class);
        type(info, R.id.username, "新朋友");
        type(info, R.id.password, "abc12345");
        info.findViewById(R.id.btn_next).performClick();
        RegistUploadAvatarActivity avatar = followSoon(RegistUploadAvatarActivity.class);
        JSONObject user = server.state().users.first(u -> "新朋友".equals(u.getString("username")));
        assertEquals("13900000009", user.getString("phone"));
        assertEquals(user.getIntValue("uid"), UserSession.getInstance().getUid());

        // The avatar upload runs in UpLoadService, which the test runs itself as an IntentService
        // before finishing registration.
        Intent upload = startedService();
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        AppDriver.waitFor(() -> !user.getString("avatar").isEmpty());
        avatar.findViewById(R.id.btn_finish_regist).performClick();
        AppDriver.waitFor(() -> avatar.isFinishing());
    }

    /**
     * Moving focus off the username field checks the name with the server; an empty name is
     * refused locally and starts nothing.
     */
    @Test
    public void takenUsernameIsReportedOnLeavingTheFieldAndAnEmptyOneIsRefused() {
        AppDriver.backend();
        baseSettingsLoaded();
        RegistUserInfoActivity info = AppDriver.start(RegistUserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistUserInfoActivity.class)
                .putExtra("regist_key_phone_number", "86 13900000011"));
        info.findViewById(R.id.username).requestFocus();
        type(info, R.id.username, "admin");
        // The focus change, not a click, starts the availability check.
        info.findViewById(R.id.password).requestFocus();
        AppDriver.waitFor(() -> "用户名已存在".equals(text(info, R.id.warningview)));

        type(info, R.id.username, "");
        type(info, R.id.password, "abc12345");
        info.findViewById(R.id.btn_next).performClick();
        assertEquals(info.getString(R.string.input_username_empty), text(info, R.id.warningview));
        assertEquals(null, AppDriver.nextStarted());
    }

    /**
     * A forgotten password is reset with an SMS code, then the new password logs in.
     */
    @Test
    public void forgottenPasswordIsResetWithAPhoneCode() {
        BackendServer server = AppDriver.backend();
        baseSettingsLoaded();
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget).performClick();
        FindPasswordByPhoneActivity find = AppDriver.follow(FindPasswordByPhoneActivity.class);
        String code = captcha(find, R.id.imv_check, server);
        type(find, R.id.et_phone, "13800000003");
        type(find, R.id.et_check, code);
        find.findViewById(R.id.tv_get_message).performClick();
        AppDriver.waitFor(() -> server.lastSmsCode("13800000003") != null);
        type(find, R.id.et_check_sms, server.lastSmsCode("13800000003"));
        find.findViewById(R.id.btn_next_step).performClick();
        SetNewPasswordActivity set = followSoon(SetNewPasswordActivity.class);
        type(set, R.id.et_password, "wang2024");
        type(set, R.id.et_confirm_password, "wang2024");
        set.findViewById(R.id.btn_set_password).performClick();
        PswUpdateSuccessActivity done = followSoon(PswUpdateSuccessActivity.class);
        // users.get(3) is the user the later login expects as uid 3.
        assertEquals("wang2024", server.state().users.get(3).getString("password"));
        done.findViewById(R.id.btn_confirm).performClick();
        assertTrue(done.isFinishing());
        AppDriver.loginAs("老王", "wang2024");
        assertEquals(3, UserSession.getInstance().getUid());
    }

    /**
     * A logged-in user resets the password from ChangePasswordActivity. Mismatched passwords are
     * refused with a toast, and after the reset the session is already cleared before the dialog
     * is confirmed.
     */
    @Test
    public void loggedInUserResetsFromChangePasswordAndMustLogInAgain() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        ChangePasswordActivity change = AppDriver.start(ChangePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        change.findViewById(R.id.ll_find_password).performClick();
        FindPasswordActivity find = AppDriver.follow(FindPasswordActivity.class);
        type(find, R.id.et_pic_code, captcha(find, R.id.iv_pic_code, server));
        find.findViewById(R.id.btn_code).performClick();
        // The test expects this number to be admin's phone, so the SMS goes there without the
        // number being typed.
        AppDriver.waitFor(() -> server.lastSmsCode("13800000001") != null);
        type(find, R.id.et_verify_code, server.lastSmsCode("13800000001"));
        type(find, R.id.et_password_new, "admin456");
        type(find, R.id.et_password_again, "admin457");
        find.findViewById(R.id.btn_next).performClick();
        // The toast shows before any request, so no wait is needed.
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_password_again, "admin456");
        find.findViewById(R.id.btn_next).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        assertEquals("admin456", server.state().users.get(1).getString("password"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Confirming restarts the main screen with should_login set to true.
        assertTrue(AppDriver.follow(MainTabActivity.class).getIntent().getBooleanExtra("should_login", false));
    }

    /**
     * Adds a second account from account management, which records admin's logout, then switches
     * back to admin. Leaving the manager restarts the main screen.
     */
    @Test
    public void addsASecondAccountAndSwitchesBack() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        SettingActivity settings = AppDriver.start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.rl_manage_account).performClick();
        ManagerAccountActivity manager = AppDriver.follow(ManagerAccountActivity.class);
        View list = manager.findViewById(R.id.recyclerView);
        click(list, "添加账号");
        LoginActivity login = AppDriver.follow(LoginActivity.class);
        type(login, R.id.username, "小白");
        type(login, R.id.password, "xiaobai123");
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for admin in the list, not only for uid 2, makes sure the list has refreshed.
        AppDriver.waitFor(() -> UserSession.getInstance().getUid() == 2 && AppDriver.texts(list).contains("admin"));
        assertTrue(AccountUtil.getLoginRecord(1).getLogoutTime() > 0);

        click(list, "admin");
        AppDriver.waitFor(() -> UserSession.getInstance().getUid() == 1);
        // The header hint and the add row are removed from the text, which leaves each account
        // with its delete action and marks admin as current.
        assertEquals("admin\n当前使用\n删除\n小白\n删除\n", AppDriver.texts(list).replace("轻触账号切换，左滑可删除\n", "").replace("添加账号\n", ""));
        manager.onBackPressed();
        Intent restart = AppDriver.nextStarted();
        // Other starts are still queued, such as the screens opened after login, so this skips to
        // the intent carrying the restart extra.
        while (restart != null && !restart.hasExtra("restart")) {
            restart = AppDriver.nextStarted();
        }
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
    }

    /**
     * A saved login whose logout time is more than 90 days old makes switching to it show a
     * dialog. The dialog leads to a login form with only the username filled in, while the current
     * user stays uid 2.
     */
    @Test
    public void savedLoginOlderThan90DaysAsksForAFreshLogin() {
        AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        ManagerAccountActivity manager = AppDriver.start(ManagerAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManagerAccountActivity.class));
        View list = manager.findViewById(R.id.recyclerView);
        click(list, "添加账号");
        LoginActivity login = AppDriver.follow(LoginActivity.class);
        type(login, R.id.username, "小白");
        type(login, R.id.password, "xiaobai123");
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitFor(() -> UserSession.getInstance().getUid() == 2 && AppDriver.texts(list).contains("admin"));
        UserLoginEntity admin = AccountUtil.getLoginRecord(1);
        // 91 × 24 × 60 × 60 × 1000 = 7,862,400,000 ms, which is beyond int range; the L keeps the
        // product long.
        admin.setLogoutTime(System.currentTimeMillis() - 91L * 24 * 60 * 60 * 1000);
        admin.save();

        // A new manager screen reads the saved record as it was just changed.
        View accounts = AppDriver.start(ManagerAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManagerAccountActivity.class))
                .findViewById(R.id.recyclerView);
        click(accounts, "admin");
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        ((MessageDialog) expired).getConfirmButton().performClick();
        LoginActivity fresh = AppDriver.follow(LoginActivity.class);
        assertEquals("admin", text(fresh, R.id.username));
        assertEquals("", text(fresh, R.id.password));
        assertEquals(2, UserSession.getInstance().getUid());
    }

    @Test
    public void logsOutFromSettings() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        // openApp starts from the launcher again, now with a logged-in session.
        MainTabActivity main = AppDriver.openApp();
        main.findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = AppDriver.follow(SettingActivity.class);
        assertEquals("退出当前帐号", text(settings, R.id.tv_setting_login_or_logout));
        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", confirm.getMessageView().getText().toString());
        confirm.getConfirmButton().performClick();
        AppDriver.waitFor(() -> settings.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(AccountUtil.getLoginRecord(1).getLogoutTime() > 0);
        // Logging out also logs the chat client out.
        assertFalse(com.hyphenate.chat.EMClient.getInstance().isLoggedInBefore());
        // the saved account fills the login form again (logged out less than 90 days ago)
        LoginActivity login = openLogin();
        // Both username and password are filled in again from the saved record.
        assertEquals("admin", text(login, R.id.username));
        assertEquals("admin123", text(login, R.id.password));
    }
}
