package com.pelmevex.app104275.webviewlibrary;

/**
 * 功能：网页设置为 X5 内核时打开的网页页面
 * <p>
 * The X5 (Tencent) engine is not part of this build, so the page runs on the system WebView,
 * with the same extras and behaviour as SystemWebviewActivity.
 */
public class X5WebviewActivity extends SystemWebviewActivity {
}
