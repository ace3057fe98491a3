package com.pelmevex.app104275.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.myFriends.MyFriendActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.config.AppConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Screen sizes, resources, click throttling, link opening, the action gate, and small helpers the
 * screens share.
 */
public class ScreenUtil {

    private static final String PREFS_READ = "read_items";
    private static final String KEY_READ_IDS = "ids";
    private static final long FAST_CLICK_INTERVAL = 1000L;

    private static long lastClickTime;
    private static Set<String> readIds;
    private static final Random RANDOM = new Random();

    // ---- sizes ----

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Full height of the display, system bars included.
     */
    public static int getScreenRealHeight(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 25);
    }

    // ---- resources ----

    public static String getString(int resId) {
        return MyApplication.getInstance().getResources().getString(resId);
    }

    /**
     * A bool resource, or a string resource holding "true"/"false".
     */
    public static boolean getBoolean(int resId) {
        Resources resources = MyApplication.getInstance().getResources();
        if ("bool".equals(resources.getResourceTypeName(resId))) {
            return resources.getBoolean(resId);
        }
        return Boolean.parseBoolean(resources.getString(resId).trim());
    }

    public static float getDimension(int resId) {
        return MyApplication.getInstance().getResources().getDimension(resId);
    }

    /**
     * Text of a file in assets ("" when it cannot be read).
     */
    public static String readAssetFile(Context context, String name) {
        StringBuilder text = new StringBuilder();
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtil.e("ScreenUtil", "readAssetFile " + name + ": " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text.toString();
    }

    // ---- clicks ----

    /**
     * True when the last accepted click was less than a second ago (the click is then ignored).
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Whether the item with this id was opened before (kept across runs).
     */
    public static boolean hasRead(Object id) {
        return readIds().contains(String.valueOf(id));
    }

    public static void markRead(Object id) {
        Set<String> ids = readIds();
        ids.add(String.valueOf(id));
        prefs(PREFS_READ).edit().putStringSet(KEY_READ_IDS, new HashSet<>(ids)).apply();
    }

    private static synchronized Set<String> readIds() {
        if (readIds == null) {
            readIds = new HashSet<>(prefs(PREFS_READ).getStringSet(KEY_READ_IDS, new HashSet<String>()));
        }
        return readIds;
    }

    private static SharedPreferences prefs(String name) {
        return MyApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---- opening things ----

    /**
     * Opens a link from the server ("direct": a web address or an app link). With needLogin 1 a
     * logged-out user is sent to the login screen instead. Returns 0 when the link was opened,
     * 1 when the login screen was opened, -1 when there was nothing to open.
     */
    public static int openDirect(Context context, String direct, int needLogin) {
        if (StringUtils.isEmpty(direct)) {
            return -1;
        }
        if (needLogin == 1 && !UserSession.getInstance().isLoggedIn()) {
            start(context, new Intent(context, LoginActivity.class));
            return 1;
        }
        UrlOpener.openUrl(context, direct, null);
        return 0;
    }

    /**
     * Opens the target of an ad or info-flow item. A direct link wins; then is_skip 1 opens url;
     * otherwise toType picks the screen for toId: 1 thread, 2 web page (url), 3 forum, 4 pai post,
     * 5 user home. Returns false when nothing was opened.
     */
    public static boolean jump(Context context, Object toType, Object toId, String title, String url, int position, int isSkip, String directUrl) {
        if (!StringUtils.isEmpty(directUrl)) {
            return openDirect(context, directUrl, 0) == 0;
        }
        if (isSkip == 1 && !StringUtils.isEmpty(url)) {
            UrlOpener.openUrl(context, url, null);
            return true;
        }
        String id = String.valueOf(toId);
        Intent intent = null;
        switch (toInt(toType)) {
            case 1:
                intent = new Intent(context, PostActivity.class);
                intent.putExtra("tid", id);
                break;
            case 2:
                if (StringUtils.isEmpty(url)) {
                    return false;
                }
                UrlOpener.openUrl(context, url, null);
                return true;
            case 3:
                intent = new Intent(context, ForumPlateActivity.class);
                intent.putExtra(ForumPlateActivity.FID, id);
                intent.putExtra(ForumPlateActivity.FNAME, title == null ? "" : title);
                break;
            case 4:
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", id);
                break;
            case 5:
                intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra(PersonHomeActivity.USER_ID, id);
                break;
            default:
                if (StringUtils.isEmpty(url)) {
                    return false;
                }
                UrlOpener.openUrl(context, url, null);
                return true;
        }
        if (StringUtils.isEmpty(id)) {
            return false;
        }
        start(context, intent);
        return true;
    }

    /**
     * Opens what a gift was given for: type 1 a thread, 2 a pai post, otherwise the giver's page.
     */
    public static void jumpToTarget(Context context, Object type, String targetId, Object userId, String userName, String avatar) {
        Intent intent;
        switch (toInt(type)) {
            case 1:
                intent = new Intent(context, PostActivity.class);
                intent.putExtra("tid", targetId);
                break;
            case 2:
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", targetId);
                break;
            default:
                intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra(PersonHomeActivity.USER_ID, String.valueOf(userId));
                break;
        }
        start(context, intent);
    }

    /**
     * A forum marked is_skip 1 with an address opens the address instead; returns true then.
     */
    public static boolean skipToUrl(Context context, int isSkip, String url) {
        if (isSkip == 1 && !StringUtils.isEmpty(url)) {
            UrlOpener.openUrl(context, url, null);
            return true;
        }
        return false;
    }

    /**
     * The current user's fans list.
     */
    public static void startFansActivity(Context context) {
        if (!UserSession.getInstance().isLoggedIn()) {
            start(context, new Intent(context, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(context, MyFriendActivity.class);
        intent.putExtra("toFans", true);
        start(context, intent);
    }

    /**
     * The thread publisher, after login and the publish gate.
     */
    public static void openPublish(Context context) {
        if (!UserSession.getInstance().isLoggedIn()) {
            start(context, new Intent(context, LoginActivity.class));
            return;
        }
        if (!checkPermission(context, 1)) {
            return;
        }
        start(context, new Intent(context, ForumPublishActivity.class));
    }

    /**
     * The system's settings page of this app.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- the action gate ----

    /**
     * May the user do this action (1 publish a thread, 2 publish a pai/video, 3 reply,
     * 4 sign in, 5 red packets)? A logged-out user is sent to the login screen; when the site
     * binds accounts to phone numbers, a user without one is sent to bind it first.
     */
    public static boolean checkPermission(Context context, int action) {
        if (!UserSession.getInstance().isLoggedIn()) {
            start(context, new Intent(context, LoginActivity.class));
            return false;
        }
        if (AppConfig2.getInstance().getBindPhoneMode() == 1 && StringUtils.isEmpty(UserSession.getInstance().getPhone())) {
            Toast.makeText(context, "请先绑定手机号", Toast.LENGTH_SHORT).show();
            start(context, new Intent(context, BindPhoneActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Site switches per action (see checkPermission): 5 = red packets on.
     */
    public static boolean isFeatureEnabled(int action) {
        if (action == 5) {
            return AppConfig2.getInstance().getBaseSettingData() != null
                    && AppConfig2.getInstance().getBaseSettingData().getOpen_envelope() == 1;
        }
        return true;
    }

    // ---- device ----

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- files ----

    /**
     * Makes the folder (and its parents) if it does not exist.
     */
    public static void prepareDirectory(String path) {
        java.io.File dir = new java.io.File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Saves a bitmap (for sharing) as name.jpg in the app's picture temp folder; returns its path,
     * or "" when it could not be written.
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        String path = AppConstants.picturesTempPath + name + ".jpg";
        return FileUtil.saveBitmap(bitmap, path) ? path : "";
    }

    /**
     * The user's publish session is over (failed): picked attachments are dropped and picture
     * compression is no longer waited for.
     */
    public static void resetPublishState() {
        MyApplication.getAllImageList().clear();
        MyApplication.getInstance().setComressing(false);
    }

    // ---- text ----

    /**
     * Pay and withdrawal passwords are sent as the lower-case hex MD5 of the password.
     */
    public static String encryptPassword(String password) {
        return KeyUtil.md5(password == null ? "" : password);
    }

    /**
     * "13812345678" → "138****5678".
     */
    public static String hidePhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * A number without trailing zeros: 5.0 → "5", 0.5 → "0.5".
     */
    public static String formatNumber(float number) {
        return new DecimalFormat("0.##").format(number);
    }

    /**
     * Whether two times (milliseconds) fall on the same calendar day.
     */
    public static boolean isSameDay(Long first, Long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static int getRandom() {
        return RANDOM.nextInt();
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
