/*
 * Shows a disclaimer read from a bundled asset file, rendering it as HTML when the text contains
 * "html" and as plain text otherwise, with a toolbar back button that closes the screen.
 */
package com.pelmevex.app104275.activity.Setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.ScreenUtil;

public class DisclaimerActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;
    @BindView(R.id.toolbar)
    android.support.v7.widget.Toolbar toolbar;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        setContentView(R.layout.activity_disclaimer);
        this.setSlidrCanBack();
        // Binding must follow setContentView so the annotated views exist; it fills the three
        // fields through the generated binding class.
        ButterKnife.bind(this);
        // Removes the toolbar's default start and end insets so its content sits flush with the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        String content = ScreenUtil.readAssetFile(this, "mianzeshenming.html");
        if (content.contains("html")) {
            // API 24 and later take an explicit mode flag; older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= 24) {
                tvDisclaimer.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvDisclaimer.setText(Html.fromHtml(content));
            }
        } else {
            tvDisclaimer.setText(content);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisclaimerActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
