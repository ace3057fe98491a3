package com.pelmevex.app104275.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.webviewlibrary.SystemWebviewActivity;
import com.pelmevex.app104275.webviewlibrary.X5WebviewActivity;

public class WebviewActivity extends BaseActivity implements AppConfig2.BaseSettingListener{


    private String url;
    /**
     * Set true only when a deep link opens this screen as the task root.
     */
    private boolean goToMain = false;
    private String pageTitle;
    private boolean fromMianzeNotice = false; // 是否来自免责声明界面
    private boolean findPassword = false;// 找回密码

    private String fromType;
    private String functionName;



    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // 通过链接打开
            try {
                Uri data = getIntent().getData();
                if (data != null) {
                    // In a deep link whose data contains the webview prefix, everything after
                    // "?url=" becomes the URL.
                    if (data.toString().contains(getResources().getString(R.string.app_name_pinyin)
                            + "://" + "webview/?url=")) {
                        url = "" + data.toString().replace(
                                getResources().getString(R.string.app_name_pinyin)
                                        + "://" + "webview/?url=", "");
                    } else {
                        // A link of any other shape leaves url null, so the listener registration
                        // below is skipped.
                        url = null;
                    }
                    // isTaskRoot being true means the link started the app fresh, so goToMain is
                    // forwarded to the webview screen.
                    if (isTaskRoot()) {
                        // app启动入口在此处
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    // An ACTION_VIEW intent with no data falls back to the plain extras.
                    url = getIntent().getStringExtra("url");
                    pageTitle = getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                // Any failure while reading the link leaves url empty, which also skips
                // registration.
                url = "";
                e.printStackTrace();
            }
        } else {
            //正常
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = getIntent().getStringExtra("url");
            pageTitle = getIntent().getStringExtra("title");
        }
        // A URL beginning with the app's scheme name is sent back out as ACTION_VIEW; this screen
        // finishes only if some activity resolves the intent, and it returns early in either case,
        // before registering.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(com.pelmevex.app104275.R.string.app_name_pinyin))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
            return;
        }
        findPassword = getIntent().getBooleanExtra("type_find_password", false);
        fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        fromType = getIntent().getStringExtra("FROM_TYPE");
        functionName = getIntent().getStringExtra("newFunctionName");
        if (!StringUtils.isEmpty(url)) {
            // Forwarding waits for AppConfig2 to report its base settings, because the webview
            // type is read in clearCurrentActivity.
            AppConfig2.getInstance().setBaseSettingListener(this);
        }
    }



    /**
     * 根据设置打开对应的网页界面，并关闭当前界面
     */
    private void clearCurrentActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", pageTitle);
        bundle.putBoolean("isGoToMain", goToMain);
        bundle.putBoolean("type_find_password", findPassword);
        bundle.putBoolean("webview_from_mianze_notice", fromMianzeNotice);
        bundle.putString("FROM_TYPE", fromType);
        bundle.putString("newFunctionName", functionName);

        Intent intent;
        int mMode = AppConfig2.getInstance().getWebviewType();
        // Mode 1 selects the X5 webview; any other value selects the system webview.
        if (mMode == 1) {
            intent = new Intent(context, X5WebviewActivity.class);
        } else {
            intent = new Intent(context, SystemWebviewActivity.class);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        if (succeed) {
            // Replacing the listener with null first means a later callback no longer reaches this
            // activity after it has forwarded.
            AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
            clearCurrentActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this listener when the screen is destroyed before the setting callback has
        // arrived.
        AppConfig2.getInstance().removeBaseSettingListener(this);
    }


    @Override
    protected void initView() {

    }



}
