/*
 * Switches the activity window's status bar between transparent, light-icon and dark-icon styles
 * across Android versions. The public entry points first try vendor hooks: a MIUI path keyed on a
 * system property read through getprop, and a Flyme path that flips a hidden LayoutParams bit by
 * reflection. If neither applies, they fall back to the standard system UI visibility flags on API
 * 23+. Each vendor hook returns a boolean, and callers stop at the first one that reports success.
 * applyStatusBarStyle tries MIUI first, while setLightStatusBar and setDarkStatusBar try Flyme
 * first.
 */
package com.pelmevex.app104275.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.StatusBarTintView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    /**
     * 设置透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity) {
        // Lollipop+: the window draws its own transparent bar background while the layout extends
        // under it, and LAYOUT_STABLE keeps insets steady. FLAG_TRANSLUCENT_STATUS is cleared
        // because setStatusBarColor has no effect while it is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @return 改变状态栏颜色后返回当前的样式
     */
    public static int applyStatusBarStyle(Activity activity) {
        // Return codes: 1 when the MIUI hook succeeded, 2 when the Flyme hook succeeded, 3 for the
        // standard light-status-bar flags on API 23+. Everything else returns 0, including the
        // Lollipop and KitKat branches below, which still repaint the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isTinted = false;
            Window window = activity.getWindow();
            // A successful vendor hook ends the method, so on that device none of the later
            // branches run.
            isTinted = setMiuiDarkIcon(window, true);
            if (isTinted) {
                return 1;
            }
            isTinted = setMeizuDarkIcon(window, true);
            if (isTinted) {
                return 2;
            }
            // API 23+: dark icons on a white bar that the window draws itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 全屏显示，状态栏有内容（可以修改内容文字颜色）
                int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(flags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                return 3;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 状态栏设为黑色（不可以修改内容文字颜色）
                Window activityWindow = activity.getWindow();
                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activityWindow.setStatusBarColor(activity.getResources().getColor(R.color.black));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // KitKat: the bar is made translucent and a StatusBarTintView is created with a
                // black tint.
                Window activityWindow = activity.getWindow();
                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                StatusBarTintView statusBarTintView = new StatusBarTintView(activity);
                statusBarTintView.setTintColor(activity.getResources().getColor(R.color.black));
                statusBarTintView.setEnabled(true);
            }
        }
        return 0;
    }


    /**
     * 状态栏图标和字体设为浅色，状态栏透明。
     */
    public static boolean setLightStatusBar(Activity activity) {
        // Flyme is tried before MIUI, then the standard path on API 23+, which leaves
        // LIGHT_STATUS_BAR unset so the icons stay light over a transparent bar. Returns false
        // below KitKat, and on KitKat and Lollipop devices where neither vendor hook succeeded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMeizuDarkIcon(activity.getWindow(), false)) {
                return true;
            }
            if (setMiuiDarkIcon(activity.getWindow(), false)) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                return true;
            }
        }
        return false;
    }

    /**
     * 状态栏图标和字体设为深色，状态栏透明。
     */
    public static boolean setDarkStatusBar(Activity activity) {
        // Same order as setLightStatusBar, but the vendors are asked for dark icons and the
        // standard path adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMeizuDarkIcon(activity.getWindow(), true)) {
                return true;
            }
            if (setMiuiDarkIcon(activity.getWindow(), true)) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                return true;
            }
        }
        return false;
    }

    //MIUI 状态栏图标和字体颜色修改
    public static boolean setMiuiDarkIcon(Window window, boolean usingDarkIcon) {
        // A null window gives false. Otherwise it returns true for MIUI V9/V10, or when the older
        // MIUI reflection hook is found.
        if (window != null) {
            String MIUI_V9 = "V9";
            String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
            // MIUI V9 and V10 use the standard flags. True is returned for these versions even on
            // API 21 or lower, where the inner checks skip every call.
            if (MIUI_V9.equals(miuiVersion) || "V10".equals(miuiVersion)) {
                if (usingDarkIcon) {
                    // Strictly above Lollipop, so API 22 and up.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }
                } else {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }
                }
                return true;
            } else {
                // Other versions: the MIUI extra-flag constant and setExtraFlags(value, mask) are
                // looked up by reflection. Passing the flag as the value sets the dark bit;
                // passing 0 with the flag as the mask clears it. Any reflection failure, for
                // example when the class is absent, lands in the catch and yields false.
                Class clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    // The field is static, so the object passed to getInt is ignored.
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (usingDarkIcon) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);
                    }
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    //Flyme 状态栏图标和字体设为深色或浅色
    public static boolean setMeizuDarkIcon(Window window, boolean darkIcon) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Flyme keeps a hidden int meizuFlags in LayoutParams and a static bit constant,
                // both read reflectively. The bit is OR-ed in for dark icons or masked out for
                // light ones; for example, flags 0b0101 with bit 0b0100 become 0b0001 when
                // cleared.
                Field darkMode = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkMode.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkMode.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The modified params only reach the window through setAttributes. Any missing
                // field or access error above falls to the catch and yields false.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Reads an Android system property by running getprop and returning the first output line.
     * Returns null on IOException, and readLine also gives null when the command prints nothing.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // The reader is closed again in finally; a second close on a BufferedReader does
            // nothing.
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtil.e("Exception while closing InputStream " + e);
                }
            }
        }
        return line;
    }
}
