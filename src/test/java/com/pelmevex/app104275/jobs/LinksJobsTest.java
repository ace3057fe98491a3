/*
 * Robolectric tests that follow the app's entry points: outside links, MobLink scenes, the popup
 * ad, links inside web pages, the Alipay H5 pay screen and push intents. Before each test, setUp
 * calls AppDriver.backend(), then takes the application and grants it permissions. openLink proves
 * through the package manager that a link resolves to the expected screen, then builds that
 * screen. mobLinkRestores hands a prepared Scene to restoring screens as they are created. The
 * tests then track the screens each step opens with AppDriver's follow, nextStarted and waitFor
 * calls.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.CusMeizuPushReceiver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.ForumListActivity;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.Forum.SystemPostActivity;
import com.pelmevex.app104275.activity.H5PayWebActivity;
import com.pelmevex.app104275.activity.MiPushActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.RedPacketListActivity;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.activity.WebviewActivity;
import com.pelmevex.app104275.webviewlibrary.SystemWebviewActivity;
import com.pelmevex.app104275.wedgit.AlphaMaskLayout;
import com.pelmevex.app104275.wedgit.GlobalAdDialog;

/** Links into content, the daily popup ad, web pages, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class LinksJobsTest {

    /**
     * Set anew in setUp before each test; used for the shadow application, package manager queries
     * and the bus tests' intents.
     */
    private Application app;

    @Before
    public void setUp() {
        AppDriver.backend();
        app = RuntimeEnvironment.getApplication();
        // Grants storage and phone-state permissions through the shadow application for every
        // test; location permissions are granted only in the position test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** A link tapped outside the app: the screen whose intent filter takes it, started for it. */
    private <T extends Activity> ActivityController<T> openLink(String link, Class<T> expected) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // With flags 0, this asks the manifest's intent filters which screen takes the link; if
        // none does, target is null and the next line throws.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), target.activityInfo.name);
        // Pins the intent to the resolved screen while keeping the link as its data, so the built
        // screen reads the same Uri a real tap would give.
        intent.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** What the MobLink SDK does with a link that names a scene: hands it to the screen that restores scenes as it is created. */
    private void mobLinkRestores(String path, String... params) {
        Scene scene = new Scene();
        scene.path = path;
        scene.params = new HashMap<>();
        // Reads params as key/value pairs, so ("fid", "2", "fname", x) gives fid→"2" and fname→x;
        // an odd count throws on params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            scene.params.put(params[i], params[i + 1]);
        }
        // The callback stays registered for the rest of the test, so every later restoring screen
        // created in it gets this same scene.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Screens that do not implement SceneRestorable are left alone.
                if (activity instanceof SceneRestorable) {
                    ((SceneRestorable) activity).onReturnSceneData(scene);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Test
    public void linkOpensTheThreadAndBackGoesToMain() {
        // The link resolves to PostActivity, which is expected to finish by itself; it is torn
        // down before the thread screen it handed off to is followed.
        ActivityController<PostActivity> post = openLink("pelmevex://thread/?tid=1", PostActivity.class);
        AppDriver.waitFor(() -> post.get().isFinishing());
        post.pause().stop().destroy();

        SystemPostActivity thread = AppDriver.follow(SystemPostActivity.class);
        WebView page = thread.findViewById(R.id.webview);
        // The thread page is filled through loadDataWithBaseURL, so the test waits for that call
        // and checks the loaded HTML for the welcome text.
        AppDriver.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("欢迎来到社区"));
        // Back from a thread opened by a link must lead to the main screen and not simply close
        // the app.
        thread.onBackPressed();
        AppDriver.follow(MainTabActivity.class);
    }

    @Test
    public void forumListLinkOpensAndClosesItsFilterWithItsMask() {
        ForumListActivity list = openLink("pelmevex://forumlist?fid=2", ForumListActivity.class).get();
        AppDriver.waitForServer();
        AlphaMaskLayout mask = list.findViewById(R.id.aml_layout);
        // The filter icon toggles the mask: the first click shows it and the second hides it.
        list.findViewById(R.id.imv_filter).performClick();
        assertTrue(mask.isMaskShowing());
        list.findViewById(R.id.imv_filter).performClick();
        assertFalse(mask.isMaskShowing());
    }

    @Test
    public void forumListRecreatedAsOnRotationTakesADoubleTapOnItsToolbar() {
        ActivityController<ForumListActivity> list = openLink("pelmevex://forumlist?fid=2", ForumListActivity.class);
        AppDriver.waitForServer();
        // recreate() replaces the screen the way a rotation does; the server is awaited again for
        // the new instance before its views are used.
        list.recreate();
        AppDriver.waitForServer();
        View toolbar = list.get().findViewById(R.id.rl_toolbar);
        // The loop runs for t = 0 and t = 100, giving two down/up pairs 100 ms apart at (10, 10),
        // each up 50 ms after its down, which is a double tap.
        for (long t = 0; t <= 100; t += 100) {
            toolbar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            toolbar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        AppDriver.advance(500);
        // After 500 ms on the clock, the double tap must not have closed the recreated screen.
        assertFalse(list.get().isFinishing());
    }

    @Test
    public void mobLinkSceneOpensItsScreenBehindTheSplash() {
        // The scene names a forum board with fid "2"; the splash must start that board with
        // isGoToMain set, and then start the main screen.
        mobLinkRestores("/qianfan/threadforum", "fid", "2", "fname", "灌水闲聊");
        AppDriver.start(StartActivity.class, StartJobsTest.launcher());
        Intent board = AppDriver.nextStarted();
        assertEquals(ForumPlateActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("2", board.getStringExtra(ForumPlateActivity.FID));
        assertTrue(board.getBooleanExtra("isGoToMain", false));
        assertEquals(MainTabActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void sceneWithoutThreadIdOpensOnlyTheMainScreen() {
        // An empty tid makes the splash show the error toast and start only the main screen;
        // nothing is started after it.
        mobLinkRestores("/qianfan/thread", "tid", "");
        AppDriver.start(StartActivity.class, StartJobsTest.launcher());
        assertEquals("tid不能为空或者null", ShadowToast.getTextOfLatestToast());
        assertEquals(MainTabActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void posLinkShowsTheUsersPositionOnAMap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        // A network fix at these coordinates is fed to the location manager before the link is
        // opened, so the screen can read it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        openLink("pelmevex://pos", MainTabActivity.class);
        // Peeks without taking the intent, so nextStarted below still returns the WebviewActivity
        // intent once it appears.
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && WebviewActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        String url = AppDriver.nextStarted().getStringExtra("url");
        // The map URL must carry latitude before longitude, matching the simulated fix.
        assertTrue(url, url.startsWith("http://api.map.baidu.com/marker?location=31.2304,121.4737"));
    }

    @Test
    public void popupAdShowsOnTheFirstScreenAndOpensItsLink() {
        StartJobsTest.startWithoutAd();
        // The ad appears only after a delay and a server reply, so the clock is advanced 1000 ms
        // before the server is awaited.
        AppDriver.advance(1000);
        AppDriver.waitForServer();
        GlobalAdDialog ad = (GlobalAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Drains the intents the start opened, so the one read after the click is the ad's own
        // target.
        while (AppDriver.nextStarted() != null) {
            // screens the start opened
        }
        // A tap on the ad image dismisses the dialog and starts the red-packet list.
        ad.getAdView().performClick();
        assertFalse(ad.isShowing());
        assertEquals(RedPacketListActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void popupAdIsShownOnlyOnceADay() {
        ActivityController<MainTabActivity> main = StartJobsTest.startWithoutAd();
        AppDriver.advance(1000);
        AppDriver.waitForServer();
        GlobalAdDialog ad = (GlobalAdDialog) ShadowDialog.getLatestDialog();
        // Closes the first ad, then leaves and comes back to the main screen, running the same
        // delay and server wait again.
        ad.getCloseView().performClick();

        StartJobsTest.pressBack(main.get());
        main.pause().resume();
        AppDriver.advance(1000);
        AppDriver.waitForServer();
        // The latest dialog is still the closed one, so no second ad dialog was created on the
        // same day.
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void mallInTheDrawerOpensItsWebPage() {
        MainTabActivity main = StartJobsTest.startWithoutAd().get();
        // Drains the intents the start opened, so the next one read is the mall's.
        while (AppDriver.nextStarted() != null) {
            // screens the start opened
        }
        main.findViewById(R.id.tv_shopping_mall).performClick();
        // The drawer opens WebviewActivity, which finishes and hands the page to
        // SystemWebviewActivity, loaded from the local test server.
        ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.waitFor(() -> web.get().isFinishing());
        web.pause().stop().destroy();

        SystemWebviewActivity page = AppDriver.follow(SystemWebviewActivity.class);
        WebView view = page.findViewById(R.id.wv_system_webview);
        assertEquals("http://127.0.0.1:18275/wap/mall", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void appLinkInAWebPageOpensTheAppScreen() {
        Intent intent = new Intent(app, SystemWebviewActivity.class).putExtra("url", "http://127.0.0.1:18275/wap/view-thread?tid=1");
        SystemWebviewActivity page = AppDriver.start(SystemWebviewActivity.class, intent);
        WebView view = page.findViewById(R.id.wv_system_webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // An http link returns false, so the web view loads it itself; the app's own scheme
        // returns true and is turned into an intent instead.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:18275/wap/view-thread?tid=2"));
        assertTrue(client.shouldOverrideUrlLoading(view, "pelmevex://user/?uid=2"));
        Intent user = AppDriver.nextStarted();
        assertEquals("pelmevex://user/?uid=2", user.getDataString());
        // The started intent keeps the link as its data, and the manifest routes it to the person
        // home screen.
        assertEquals(PersonHomeActivity.class.getName(), app.getPackageManager().resolveActivity(user, 0).activityInfo.name);
    }

    /** What the bus carries from the Alipay H5 pay screen: its result code. */
    public static class PayResults {
        /**
         * Codes in the order they were posted.
         */
        final List<String> codes = new ArrayList<>();

        /**
         * Records each code the bus delivers to this subscriber.
         */
        public void onEvent(String code) {
            codes.add(code);
        }
    }

    @Test
    public void alipayPageInThePayWebViewStaysUnpaid() {
        PayResults results = new PayResults();
        // Registered before the pay screen is built, so a result posted while it finishes is
        // caught; it is unregistered at the end.
        MyApplication.getBus().register(results);
        Intent intent = new Intent(app, H5PayWebActivity.class).putExtra("url", "http://127.0.0.1:18275/wap/mall");
        ActivityController<H5PayWebActivity> pay = Robolectric.buildActivity(H5PayWebActivity.class, intent).setup();
        WebView view = pay.get().webView;
        assertEquals("http://127.0.0.1:18275/wap/mall", shadowOf(view).getLastLoadedUrl());

        // Hands an Alipay cashier URL to the page's client; the screen must then finish and post
        // exactly one result code, "4000".
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://mclient.alipay.com/cashier/mobilepay.htm?order=1");
        AppDriver.waitFor(() -> pay.get().isFinishing());
        pay.pause().stop();
        assertEquals(Arrays.asList("4000"), results.codes);
        MyApplication.getBus().unregister(results);
    }

    @Test
    public void tappedPushOpensItsTarget() {
        ComponentName meizu = new ComponentName(app, CusMeizuPushReceiver.class);
        // The first receiver in this package for the Meizu push message action must be
        // CusMeizuPushReceiver.
        assertEquals(meizu, app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName()), 0).get(0).activityInfo.getComponentName());

        // The body is JSON whose extra.direct holds an app link to thread 1; MiPushActivity must
        // finish at once, open the main screen, and then start PostActivity with tid "1".
        Intent push = new Intent(app, MiPushActivity.class)
                .putExtra("body", "{\"msg_id\":\"m1\",\"body\":{\"title\":\"新回复\"},\"extra\":{\"direct\":\"pelmevex://thread/?tid=1\"}}");
        MiPushActivity proxy = AppDriver.start(MiPushActivity.class, push);
        assertTrue(proxy.isFinishing());
        MainTabActivity main = AppDriver.follow(MainTabActivity.class);
        Intent thread = AppDriver.nextStarted();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("1", thread.getStringExtra("tid"));
    }

    @Test
    public void unreadablePushOpensTheMainScreen() {
        // A body that is plain text, not JSON, must still close the proxy screen and fall back to
        // the main screen.
        MiPushActivity proxy = AppDriver.start(MiPushActivity.class, new Intent(app, MiPushActivity.class).putExtra("body", "新回复"));
        assertTrue(proxy.isFinishing());
        AppDriver.follow(MainTabActivity.class);
    }
}
