package com.pelmevex.app104275.js;

import android.content.Context;

import com.pelmevex.app104275.base.ImageLoader;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Cookies of the app's own HTTP client (captcha sessions and the like); dropped at logout.
 */
public class CookieUtil {

    public static void removeCookie(Context context) {
        CookieHandler handler = ImageLoader.getClient().getCookieHandler();
        if (handler instanceof CookieManager) {
            ((CookieManager) handler).getCookieStore().removeAll();
        }
    }
}
