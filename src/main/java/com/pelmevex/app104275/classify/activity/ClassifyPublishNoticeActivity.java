/*
 * Shows the publish instructions. It sets the toolbar title and fills the body text from the
 * NOTICE_CONTENT intent extra. The screen closes when the finish area is tapped or Back is
 * pressed.
 */
package com.pelmevex.app104275.classify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;

/**
 * 发布须知
 */
public class ClassifyPublishNoticeActivity extends BaseActivity{
    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_publish_notice);

        setSlidrCanBack();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        RelativeLayout rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);

        setupToolbar(toolbar, "发布须知");

        if (getIntent() != null) {
            // If the extra is missing, getStringExtra returns null and TextView.setText shows
            // empty text.
            tv_content.setText(getIntent().getStringExtra("NOTICE_CONTENT"));
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back calls finish directly instead of going through the superclass handler.
        finish();
    }
}
