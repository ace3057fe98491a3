/*
 * Covers the launch from the launcher through StartActivity into MainTabActivity, the caching and
 * expiry of the start ad, the update dialog shown on back, and the two ways a session ends. Before
 * each test, setUp starts a fresh backend and grants storage and phone-state permissions. Ad tests
 * first run firstStartCachesAd so that a second launch finds an ad in AppConfig, and update tests
 * change the server's update setting before starting. Launched screens come back as intents from
 * AppDriver.nextStarted, and queued ones are drained in loops so later checks see only new ones.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServerUsers;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.Forum_AllActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.dialog.UpdateDialog;

/** The start (splash with the start ad, the main screen and its tabs), the app update, the session ended. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The backend of the current test, replaced in each setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        // Granted before any screen starts; the permission prompts are not exercised here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The launcher's intent for StartActivity. */
    static Intent launcher() {
        // ACTION_MAIN with the launcher category matches how the home screen starts the app.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
    }

    /** Starts the app from the launcher; with no ad cached the main screen follows at once. */
    static ActivityController<MainTabActivity> startWithoutAd() {
        AppDriver.start(StartActivity.class, launcher());
        // StartActivity only queues the main intent, so the main screen is built by hand from that
        // intent and run through setup.
        Intent main = AppDriver.nextStarted();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, main).setup();
        // Waits for the requests the main screen sends on start, including the one that caches the
        // ad.
        AppDriver.waitForServer();
        return controller;
    }

    /** A first start, which caches the server's start ad (MainTabActivity.cacheStartAd), then the app is left. */
    static void firstStartCachesAd() {
        // Pause, stop and destroy end the main screen so the next launch is a fresh start.
        startWithoutAd().pause().stop().destroy();
        AppDriver.waitForServer();
        // The cached ad URL comes from the server's start ad setting.
        assertTrue(AppConfig.getInstance().getAdImageUrl().endsWith("static/start-ad.png"));
        while (AppDriver.nextStarted() != null) {
            // screens the first start opened besides the main screen
        }
    }

    static void pressBack(MainTabActivity main) {
        // Calls onKeyDown directly, the path the back key takes. There an offered update shows its
        // dialog; otherwise the back-again toast appears.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void splashShowsCachedAdCountsDownAndSkipsToMainTabs() {
        firstStartCachesAd();

        // A second launch now finds the cached ad.
        StartActivity start = AppDriver.start(StartActivity.class, launcher());
        TextView skip = start.findViewById(R.id.btn_pass);
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_start).getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown starts at 3 s and drops by one for each 1000 ms advanced.
        assertEquals("跳过 3s", skip.getText().toString());
        AppDriver.advance(1000);
        assertEquals("跳过 2s", skip.getText().toString());
        // Skip finishes the splash at once, without waiting out the countdown.
        skip.performClick();
        assertTrue(start.isFinishing());

        MainTabActivity main = AppDriver.follow(MainTabActivity.class);
        // The tab bar is the parent of the home tab; texts joins each label with a newline, giving
        // five tabs.
        View tabBar = (View) main.findViewById(R.id.ll_home).getParent();
        assertEquals("首页\n论坛\n本地圈\n消息\n发现\n", AppDriver.texts(tabBar));
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("欢迎来到社区"));
    }

    @Test
    public void tapOnSplashAdOpensItsLink() {
        firstStartCachesAd();

        StartActivity start = AppDriver.start(StartActivity.class, launcher());
        // Tapping the ad opens its link, here the forum list, and no main screen is queued after
        // it.
        start.findViewById(R.id.fl_layout).performClick();
        assertTrue(start.isFinishing());
        AppDriver.follow(Forum_AllActivity.class);
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void expiredAdIsDroppedAndTheMainScreenFollowsTheMask() {
        firstStartCachesAd();
        // The end time is in seconds, set 60 s in the past.
        AppConfig.getInstance().setEndTime(System.currentTimeMillis() / 1000 - 60);

        StartActivity start = AppDriver.start(StartActivity.class, launcher());
        // An expired ad is dropped at start: no skip button, and the cached URL is cleared.
        assertEquals(View.GONE, start.findViewById(R.id.btn_pass).getVisibility());
        assertEquals("", AppConfig.getInstance().getAdImageUrl());
        // The main screen follows 3 s after start: none is queued at 2000 ms, and one is by 3000
        // ms.
        AppDriver.advance(2000);
        assertNull(AppDriver.nextStarted());
        AppDriver.advance(1000);
        AppDriver.follow(MainTabActivity.class);
    }

    /** Makes the server offer version 3.3.0. */
    private void offerNewVersion() {
        // setting("update") returns the live object the server answers with, so these puts change
        // what it offers.
        JSONObject update = server.state().setting("update");
        update.put("version_code", 330);
        update.put("version_name", "3.3.0");
        update.put("url", "static/pelmevex_3.3.0.apk");
        update.put("content", "修复了已知问题");
    }

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() {
        offerNewVersion();
        MainTabActivity main = startWithoutAd().get();

        // Back on the main screen shows the offered update instead of exiting.
        pressBack(main);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本\n修复了已知问题", dialog.getMessageView().getText().toString());
        // Confirming downloads the file; the same dialog comes back with the done text.
        dialog.getConfirmButton().performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        assertEquals("新版本已下载完成\n修复了已知问题", dialog.getMessageView().getText().toString());
        // The APK is saved under apkPath with the file name taken from the url.
        assertTrue(new File(AppConstants.apkPath, "pelmevex_3.3.0.apk").exists());

        while (AppDriver.nextStarted() != null) {
            // screens opened before the install
        }
        // The second confirm starts the installer: a view intent with the APK MIME type.
        dialog.getConfirmButton().performClick();
        Intent install = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateIsOfferedOnlyOnceADay() {
        offerNewVersion();
        ActivityController<MainTabActivity> first = startWithoutAd();
        pressBack(first.get());
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // Cancelling the offer counts as offered for the day, so the next launch below, the same
        // day, must not offer it again.
        dialog.getCancelButton().performClick();
        first.pause().stop().destroy();
        AppDriver.waitForServer();

        AppDriver.start(StartActivity.class, launcher());
        // Advancing 3000 ms lets the splash hand over without an ad.
        AppDriver.advance(3000);
        MainTabActivity main = AppDriver.follow(MainTabActivity.class);
        AppDriver.waitForServer();
        pressBack(main);
        // Back now shows no update dialog and gives the back-again toast instead.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionEndedOnTheServerIsToldAndTheUserLoggedOut() {
        AppDriver.loginAs("admin", "admin123");
        // Resetting the backend after login leaves the app holding a session the server is
        // expected to reject.
        server.reset();
        MainTabActivity main = startWithoutAd().get();

        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        // The app tells the user with the token-conflict message; confirming it logs out.
        assertEquals(main.getString(R.string.token_conflict), shadowOf(told).getMessage().toString());
        told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The drawer falls back to its logged-out label.
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        while (AppDriver.nextStarted() != null) {
            // screens the start opened
        }
        // The drawer's user block now leads to the login screen.
        main.findViewById(R.id.ll_left_userinfo).performClick();
        AppDriver.follow(LoginActivity.class);
    }

    @Test
    public void loginOnAnotherDeviceEndsTheChatSessionAndAsksToLogInAgain() {
        AppDriver.loginAs("admin", "admin123");
        ActivityController<MainTabActivity> main = startWithoutAd();
        // The chat login uses the user id "1".
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        while (AppDriver.nextStarted() != null) {
            // screens the start opened
        }

        // Simulates the chat server dropping user 1 for a login elsewhere; the app answers by
        // queuing a screen with the conflict extra.
        EMServerUsers.disconnect("1", EMError.USER_LOGIN_ANOTHER_DEVICE);
        Intent told = AppDriver.nextStarted();
        assertTrue(told.getBooleanExtra("conflict", false));
        // Delivering that intent to the running main screen logs out and shows a ConfirmDialog2.
        main.newIntent(told);
        assertFalse(UserSession.getInstance().isLoggedIn());
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling the dialog still leads to the login screen.
        dialog.getCancelButton().performClick();
        AppDriver.follow(LoginActivity.class);
    }
}
