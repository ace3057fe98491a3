/*
 * Makes a window fill the whole screen: it draws under the status and navigation bars and hides
 * both, and a swipe brings them back for a moment before they hide again. Passing null does
 * nothing.
 */
package com.pelmevex.app104275.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen ("immersive") windows: content under the status and navigation bars, bars hidden
 * until swiped in.
 */
public class WindowUtil {

    public static void setImmersiveWindow(Window window) {
        if (window == null) {
            return;
        }
        // FLAG_FULLSCREEN hides the status bar at the window level. The decor-view flags also hide
        // the navigation bar and lay the content out as if neither bar existed, so the layout does
        // not jump when a bar is swiped in.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
