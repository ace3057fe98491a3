/*
 * Shows a crash reason and location that arrive as intent extras, and lets the user restart the
 * app. initData inflates the layout, binds the three views, fills in the two texts and wires the
 * restart button to relaunchApp. Pressing back opens the login screen instead.
 */
package com.pelmevex.app104275;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.qianfanyun.qfui.rlayout.RTextView;

public class ShowErrorActivity extends BaseActivity {

    @BindView(R.id.tv_error)
    public TextView tvError;
    @BindView(R.id.tv_error_location)
    public TextView tvErrorLocation;
    @BindView(R.id.rv_restart)
    public RTextView rvRestart;

    /**
     * Restarts the app from its launcher entry: makeRestartActivityTask clears the task and starts
     * the launch activity, then System.exit(0) ends this process. If there is no launch intent, it
     * returns without restarting or exiting.
     */
    public static void relaunchApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null)
            return;
        //  要重新启动的Activity
        context.startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
        System.exit(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_error);
        ButterKnife.bind(this);
        // A missing extra yields null, which the string concatenation below prints as the text
        // null.
        String error = getIntent().getStringExtra("error");
        String location = getIntent().getStringExtra("location");
        tvError.setText("错误原因:\n" + error);
        tvErrorLocation.setText("错误位子:\n" + location);
        rvRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relaunchApp(ShowErrorActivity.this);
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onBackPressed() {
        Intent login = new Intent(context, LoginActivity.class);
        context.startActivity(login);
        super.onBackPressed();
    }
}
