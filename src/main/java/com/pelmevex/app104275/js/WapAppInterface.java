package com.pelmevex.app104275.js;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The bridge older wap pages use (window.QFNewPost): the same calls as WebAppInterface, for pages
 * written before the new script bundle.
 */
public class WapAppInterface extends WebAppInterface {

    public WapAppInterface(Activity activity, WebView webView) {
        super(activity, webView, false, "");
    }
}
