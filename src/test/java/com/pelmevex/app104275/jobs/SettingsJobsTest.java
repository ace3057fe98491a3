/*
 * Drives the settings screens under Robolectric against an in-process backend, checking that each
 * entry opens its screen, that local preferences persist, that settings held on the server change,
 * and that history, cache and chat are cleared. Most tests call AppDriver.backend() first. They
 * then either walk in through the main screen's drawer with openSettings, or start one screen
 * directly with start, and open clicks a row and takes the activity it launched. Assertions read
 * the backend state, where users.get(1) is the record of the logged-in admin, and app singletons
 * such as AppConfig and UserSession. Loads and saves finish asynchronously, so checks on them go
 * through AppDriver.waitFor.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.AboutUsActivity;
import com.pelmevex.app104275.activity.SettingActivity;
import com.pelmevex.app104275.activity.ViewHistoryActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.activity.My.BlackListActivity;
import com.pelmevex.app104275.activity.My.SetPrivateInfoActivity;
import com.pelmevex.app104275.activity.My.VerifyBindPhoneActivity;
import com.pelmevex.app104275.activity.Setting.ChangePasswordActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.activity.Setting.SettingAccountActivity;
import com.pelmevex.app104275.activity.Setting.SettingAppFontSizeActivity;
import com.pelmevex.app104275.activity.Setting.SettingEMChatActivity;
import com.pelmevex.app104275.activity.Setting.SettingNotificationActivity;
import com.pelmevex.app104275.activity.Setting.SettingRewardActivity;
import com.pelmevex.app104275.activity.Setting.SettingVideoActivity;
import com.pelmevex.app104275.activity.adapter.ViewHistoryAdapter;
import com.pelmevex.app104275.activity.login.RegistIdentifyPhoneActivity;
import com.pelmevex.app104275.entity.ViewHistoryItemEntity;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.webviewlibrary.SystemWebviewActivity;
import com.pelmevex.app104275.activity.WebviewActivity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import backend.BackendServer;

/** The settings jobs (settings, bind or change the phone, the disclaimer). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Logged in, the main screen's drawer → settings, as the user gets there. */
    static SettingActivity openSettings() {
        // The login is set up before the app opens, so the main screen starts with a session
        // present.
        AppDriver.loginAs("admin", "admin123");
        MainTabActivity main = AppDriver.openApp();
        // Waits until the drawer's user block shows the name, so the session has been applied
        // before the settings row is clicked.
        AppDriver.waitFor(() -> AppDriver.find(main.findViewById(R.id.ll_left_userinfo), "admin") != null);
        main.findViewById(R.id.tv_setting).performClick();
        // follow turns the intent queued by the click into a running SettingActivity.
        return AppDriver.follow(SettingActivity.class);
    }

    /** The row opens this screen; the screen is started and returned. */
    static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        // Any clickable view id works as the row; the click is expected to start exactly the given
        // screen.
        from.findViewById(row).performClick();
        return AppDriver.follow(screen);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // Builds the screen directly from an explicit intent and skips the user's path; it is used
        // where a test needs only the screen, not the navigation to it.
        return AppDriver.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void everyEntryOfSettingsLeadsToItsScreen() {
        AppDriver.backend();
        SettingActivity settings = openSettings();
        // screens and rows are parallel arrays of eleven entries, and rows[i] must open
        // screens[i]. Adding an entry means inserting into both arrays at the same index.
        Class<?>[] screens = {SettingAccountActivity.class, SetPrivateInfoActivity.class, SettingNotificationActivity.class,
                SettingEMChatActivity.class, SettingVideoActivity.class, SettingAppFontSizeActivity.class, SettingRewardActivity.class,
                ViewHistoryActivity.class, ForumPublishActivity.class, AboutUsActivity.class, ManagerAccountActivity.class};
        int[] rows = {R.id.rl_setting_account, R.id.rl_setting_private, R.id.setting_notification, R.id.setting_message,
                R.id.rl_setting_video, R.id.setting_font, R.id.rl_setting_reward, R.id.setting_read_history, R.id.setting_feed_back,
                R.id.setting_app_info, R.id.rl_manage_account};
        for (int i = 0; i < rows.length; i++) {
            // Each click goes to the same settings instance because only the queued intent is
            // inspected; the target activities are not built here.
            settings.findViewById(rows[i]).performClick();
            Intent next = AppDriver.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The feedback row opens the forum publish screen and must pass the forum id extra
            // "3".
            if (screens[i] == ForumPublishActivity.class) {
                assertEquals("3", next.getStringExtra("fid"));
            }
        }
        // The update check opens no screen. Its answer is a toast that comes after a backend round
        // trip, so it is waited for.
        settings.findViewById(R.id.setting_update).performClick();
        AppDriver.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notificationVideoAndFontSettingsAreKept() {
        AppDriver.backend();
        // The backend comes up before the login, and the screens are then started directly without
        // the drawer.
        AppDriver.loginAs("admin", "admin123");
        SettingNotificationActivity notification = start(SettingNotificationActivity.class);
        // The sound toggle writes both the app preference and the chat SDK model, so one click is
        // expected to leave both off.
        notification.findViewById(R.id.setting_umeng_sound_togglebutton).performClick();
        assertFalse(AppConfig.getInstance().isNotificationSoundEnabled());
        assertFalse(com.pelmevex.app104275.AppManager.getInstance().getHXSDKModel().isMsgSoundOn());

        SettingVideoActivity video = start(SettingVideoActivity.class);
        // The current value is read first, so the check holds whatever the default is.
        boolean before = AppConfig.getInstance().getVideoSetting();
        video.findViewById(R.id.setting_video_togglebutton).performClick();
        assertEquals(!before, AppConfig.getInstance().getVideoSetting());

        SettingAppFontSizeActivity font = start(SettingAppFontSizeActivity.class);
        ((SeekBar) font.findViewById(R.id.seekBar)).setProgress(40);
        // Leaving the screen saves the font scale and queues a restart of the main screen carrying
        // a restart flag.
        font.onBackPressed();
        assertEquals(1.24f, AppConfig.getInstance().getFloat("font", 1f), 0.001f);
        Intent restart = AppDriver.nextStarted();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("restart", false));
        // Starting the main screen from that exact intent checks that the scale reaches its
        // configuration, not only the stored preference.
        MainTabActivity main = AppDriver.start(MainTabActivity.class, restart);
        assertEquals(1.24f, main.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void tipTextPrivacyAndChatNoticesAreSavedOnTheServer() {
        BackendServer server = AppDriver.backend();
        SettingActivity settings = openSettings();
        // The record is kept as a live reference: the backend mutates this same object, which is
        // why the later waits on it can see the saves.
        JSONObject admin = server.state().users.get(1);
        SettingRewardActivity reward = open(settings, R.id.rl_setting_reward, SettingRewardActivity.class);
        ((EditText) reward.findViewById(R.id.reward_content)).setText("   ");
        reward.findViewById(R.id.btn_save).performClick();
        // The screen finishes once the save has returned, so the server value is read only after
        // that.
        AppDriver.waitFor(reward::isFinishing);
        assertEquals(reward.getString(R.string.default_reward_setting_title), admin.getString("reward_text"));

        SetPrivateInfoActivity privacy = open(settings, R.id.rl_setting_private, SetPrivateInfoActivity.class);
        // The privacy options show only after the screen has loaded the current settings.
        AppDriver.waitFor(() -> privacy.findViewById(R.id.tv_self).isShown());
        privacy.findViewById(R.id.tv_self).performClick();
        // Choosing the self option stores 4 in user_list_who.
        AppDriver.waitFor(() -> admin.getJSONObject("privacy").getIntValue("user_list_who") == 4);

        SettingEMChatActivity chat = open(settings, R.id.setting_message, SettingEMChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recyclerView_emchat);
        // Rows appear once the alert list has loaded from the server.
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        assertEquals("私信提醒", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The toggle of the first row sets is_ignore to 1 on the first entry of the user's alerts
        // array.
        list.getChildAt(0).findViewById(R.id.toggle_ignore).performClick();
        AppDriver.waitFor(() -> admin.getJSONArray("alerts").getJSONObject(0).getIntValue("is_ignore") == 1);
    }

    @Test
    public void blacklistedUserIsTakenOffTheList() {
        BackendServer server = AppDriver.backend();
        AppDriver.loginAs("admin", "admin123");
        // User 3 is put on the blacklist straight in server state before the screen opens, so the
        // first load lists them.
        server.state().users.get(1).getJSONArray("blacklist").add(3);
        SetPrivateInfoActivity privacy = start(SetPrivateInfoActivity.class);
        BlackListActivity black = open(privacy, R.id.tv_black_list, BlackListActivity.class);
        RecyclerView list = black.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("老王"));
        // With one blacklisted user, row 0 is that user; its remove button empties the server list
        // and shows the success toast.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        AppDriver.waitFor(() -> "移出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().users.get(1).getJSONArray("blacklist").isEmpty());
    }

    @Test
    public void historyCacheAndChatHistoryAreCleared() throws Exception {
        AppDriver.backend();
        SettingActivity settings = openSettings();
        for (int visit = 0; visit < 2; visit++) { // the thread was read twice
            // Two identical entries are saved locally, one per visit.
            ViewHistoryItemEntity seen = new ViewHistoryItemEntity();
            seen.setUid(1);
            seen.setSide_id("1");
            seen.setContent("欢迎来到社区");
            seen.setType(1);
            seen.save();
        }
        ViewHistoryActivity history = open(settings, R.id.setting_read_history, ViewHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.texts(rows).contains("欢迎来到社区"));
        ((ViewHistoryAdapter) rows.getAdapter()).removeItem(0); // one entry swiped away
        assertEquals(1, new com.activeandroid.query.Select().from(ViewHistoryItemEntity.class).execute().size());
        // Clearing asks through a ConfirmDialog; confirming it deletes every remaining entry, so
        // the count drops to 0.
        history.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertEquals(0, new com.activeandroid.query.Select().from(ViewHistoryItemEntity.class).execute().size());

        // A file in the cache directory gives clear-cache something to delete.
        File cached = new File(settings.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        // Clear-cache also confirms through a ConfirmDialog, and the deletion runs asynchronously,
        // hence the wait.
        settings.findViewById(R.id.setting_clear_cache).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        AppDriver.waitFor(() -> !cached.exists());

        // One text to user "2" creates exactly one conversation to clear.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "2"));
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
        // Clearing the chat confirms through a platform AlertDialog's positive button, unlike the
        // two ConfirmDialog steps above.
        settings.findViewById(R.id.setting_clear_chat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> EMClient.getInstance().chatManager().getAllConversations().isEmpty());
    }

    @Test
    public void accountAndSecurityUnbindsWechatAndChangesThePassword() throws InterruptedException {
        BackendServer server = AppDriver.backend();
        SettingActivity settings = openSettings();
        SettingAccountActivity account = open(settings, R.id.rl_setting_account, SettingAccountActivity.class);
        // The label turns to the bound text once the account screen has loaded the user's
        // bindings.
        AppDriver.waitFor(() -> "已绑".equals(((TextView) account.findViewById(R.id.tv_bind_wx)).getText().toString()));
        account.findViewById(R.id.ll_bind_wx).performClick();
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Confirming the unbind empties the user's bind object on the server.
        AppDriver.waitFor(() -> server.state().users.get(1).getJSONObject("bind").isEmpty());

        Thread.sleep(1000); // the screen ignores a second tap within a second (ScreenUtil.isFastClick)
        ChangePasswordActivity change = open(account, R.id.ll_change_password, ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.et_password_old)).setText("admin123");
        ((EditText) change.findViewById(R.id.et_password_new)).setText("admin789");
        ((EditText) change.findViewById(R.id.et_password_again)).setText("admin78");
        // The repeated password differs by one character, and the mismatch warning is checked
        // right after the click.
        change.findViewById(R.id.btn_next).performClick();
        assertEquals("两次密码输入不一致", ((TextView) change.findViewById(R.id.warningview)).getText().toString());
        ((EditText) change.findViewById(R.id.et_password_again)).setText("admin789");
        change.findViewById(R.id.btn_next).performClick();
        // Success shows a ConfirmDialog2. By then the server holds the new password and the local
        // session has ended.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        assertEquals("admin789", server.state().users.get(1).getString("password"));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void changesTheBoundPhoneAfterVerifyingTheCurrentOne() {
        BackendServer server = AppDriver.backend();
        SettingActivity settings = openSettings();
        SettingAccountActivity account = open(settings, R.id.rl_setting_account, SettingAccountActivity.class);
        VerifyBindPhoneActivity verify = open(account, R.id.ll_bind_mobile, VerifyBindPhoneActivity.class);
        // captcha returns the picture code the server issued for that image view.
        String first = AccountJobsTest.captcha(verify, R.id.iv_pic_code, server);
        ((EditText) verify.findViewById(R.id.et_pic_code)).setText(first);
        verify.findViewById(R.id.btn_send_sms).performClick();
        // a code sent: the screen fetches a new captcha too
        AppDriver.waitFor(() -> server.lastSmsCode("13800000001") != null && !first.equals(server.lastPicCode()));
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(server.lastSmsCode("13800000001"));
        // After the current phone is verified, the next screen takes the new number.
        verify.findViewById(R.id.btn_next).performClick();
        BindPhoneActivity bind = AccountJobsTest.followSoon(BindPhoneActivity.class);
        // The bind screen needs its own picture code for the new number's SMS.
        String code = AccountJobsTest.captcha(bind, R.id.img_check, server);
        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900000012");
        ((EditText) bind.findViewById(R.id.edit_check)).setText(code);
        bind.findViewById(R.id.btn_send_sms).performClick();
        AppDriver.waitFor(() -> server.lastSmsCode("13900000012") != null);
        ((EditText) bind.findViewById(R.id.edit_sms_code)).setText(server.lastSmsCode("13900000012"));
        // Binding finishes the screen and writes the new number both to the server record and to
        // the local session.
        bind.findViewById(R.id.btn_bind).performClick();
        AppDriver.waitFor(bind::isFinishing);
        assertEquals("13900000012", server.state().users.get(1).getString("phone"));
        assertEquals("13900000012", UserSession.getInstance().getPhone());
    }

    @Test
    public void registrationOpensTheDisclaimerPage() throws Exception {
        AppDriver.backend();
        // Registration is started with no login; only the backend is needed.
        RegistIdentifyPhoneActivity register = start(RegistIdentifyPhoneActivity.class);
        register.findViewById(R.id.tv_service).performClick();
        // The terms link goes through WebviewActivity, which hands over to SystemWebviewActivity
        // to load the page.
        WebviewActivity web = AppDriver.follow(WebviewActivity.class);
        SystemWebviewActivity page = AccountJobsTest.followSoon(SystemWebviewActivity.class);
        AppDriver.waitFor(() -> "file:///android_asset/mianzeshenming.html".equals(
                Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_system_webview)).getLastLoadedUrl()));
        // The bundled asset is read to check that the loaded page carries the expected heading.
        try (InputStream in = page.getAssets().open("mianzeshenming.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("免责声明"));
        }
    }
}
