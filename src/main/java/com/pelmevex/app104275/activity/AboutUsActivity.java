package com.pelmevex.app104275.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;

import java.util.Calendar;

/**
 * 说明: 关于我们
 * <p>
 * Opened from the settings screen's app-info row. Shows the app's name and the installed version
 * (name and code, read from the package manager) with the copyright line.
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupToolbar(toolbar, "关于我们");
        String appName = getString(R.string.app_name);
        tvAppName.setText(appName);
        // Stays empty if the package lookup fails, leaving the version row blank.
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName 2.1.0 with versionCode 21 shows as 版本 2.1.0 (21).
            version = "版本 " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(version);
        // The year comes from the device clock each time the screen opens.
        tvCopyright.setText("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " " + appName + " All Rights Reserved");
    }
}
