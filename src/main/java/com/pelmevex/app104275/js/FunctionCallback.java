/*
 * Runs script in a WebView for the bridge classes: loadJavaScript moves the work onto the main
 * thread when needed, and callBack builds a guarded call of a page function with a status and one
 * argument.
 */
package com.pelmevex.app104275.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.pelmevex.app104275.util.StringUtils;

/**
 * Calls back into a page: runs a script, or calls the page's function
 * {@code functionName(status, data)} (status 1 success, 0 failure, 2 cancelled/in progress).
 */
public class FunctionCallback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadJavaScript(final WebView webView, final String script) {
        if (webView == null || StringUtils.isEmpty(script)) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        // evaluateJavascript must run on the main thread, so calls from any other thread are
        // posted to MAIN.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            MAIN.post(run);
        }
    }

    public static void callBack(WebView webView, int status, String data, String functionName) {
        if (StringUtils.isEmpty(functionName)) {
            return;
        }
        // Data that starts with { or [ is passed raw as an object or array literal; other text is
        // quoted, e.g. ok becomes 'ok'; empty data becomes ''.
        String argument = StringUtils.isEmpty(data) ? "''" : (data.trim().startsWith("{") || data.trim().startsWith("[") ? data : quote(data));
        // The typeof guard means a page without that function gets no script error.
        loadJavaScript(webView, "if(typeof(" + functionName + ")=='function'){" + functionName + "(" + status + "," + argument + ");}");
    }

    private static String quote(String text) {
        // Backslash, quote and newline are escaped and CR is dropped, e.g. it's becomes 'it\'s'.
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "") + "'";
    }
}
