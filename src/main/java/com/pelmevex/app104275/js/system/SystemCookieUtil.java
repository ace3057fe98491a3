package com.pelmevex.app104275.js.system;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The web views' cookies: the forum login cookie is given to the site's own hosts (bbs and wap
 * host from the base settings), and all cookies go at logout.
 */
public class SystemCookieUtil {

    public static void removeCookie(Context context) {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }

    /**
     * True while the site's hosts are not known (base settings not loaded).
     */
    public static boolean getAllowdomainsIsEmpty() {
        return allowedDomains().isEmpty();
    }

    /**
     * Gives the logged-in user's forum cookie (and login token) to url's host when it is one of
     * the site's hosts; url may also be a domain like ".example.com".
     */
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        if (!UserSession.getInstance().isLoggedIn() || StringUtils.isEmpty(url)) {
            return;
        }
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        if (host == null) {
            return;
        }
        boolean allowed = false;
        for (String domain : allowedDomains()) {
            String bare = domain.startsWith(".") ? domain.substring(1) : domain;
            String bareHost = host.startsWith(".") ? host.substring(1) : host;
            if (bareHost.equals(bare) || bareHost.endsWith("." + bare) || bare.endsWith("." + bareHost)) {
                allowed = true;
                break;
            }
        }
        if (!allowed) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (webView != null) {
            manager.setAcceptThirdPartyCookies(webView, true);
        }
        String target = url.contains("://") ? url : "http://" + (host.startsWith(".") ? host.substring(1) : host);
        String name = UserSession.getInstance().getBbsCookieName();
        String value = UserSession.getInstance().getBbsCookieValue();
        if (!StringUtils.isEmpty(name) && value != null) {
            manager.setCookie(target, name + "=" + value + "; path=/");
        }
        manager.setCookie(target, "login_token=" + UserSession.getInstance().getLoginToken() + "; path=/");
        manager.setCookie(target, "user_id=" + UserSession.getInstance().getUid() + "; path=/");
        manager.flush();
    }

    private static List<String> allowedDomains() {
        List<String> domains = new ArrayList<>();
        if (AppConfig2.getInstance().getBaseSettingData() == null) {
            return domains;
        }
        for (String address : new String[]{AppConfig2.getInstance().getBbsHost(), AppConfig2.getInstance().getWapHost()}) {
            if (StringUtils.isEmpty(address)) {
                continue;
            }
            String host = address.contains("://") ? Uri.parse(address).getHost() : address;
            if (!StringUtils.isEmpty(host) && !domains.contains(host)) {
                domains.add(host);
            }
        }
        return domains;
    }
}
