/*
 * Hosts the classify home screen: after inflating its layout and enabling swipe-back, it adds a
 * ClassifyHomeFragment built with a "type" argument of 2 into the content frame. When the screen
 * is destroyed, it resets three stored float settings to zero.
 */
package com.pelmevex.app104275.classify.activity;

import android.os.Bundle;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.classify.fragment.ClassifyHomeFragment;

import com.pelmevex.app104275.util.AppConfig;

/**
 * 分类发布信息首页
 */

public class ClassifyHomeActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_home);
        setSlidrCanBack();

        Bundle args = new Bundle();
        // The fragment gets this screen's fixed "type" value of 2 through its argument bundle.
        args.putInt("type", 2);
        ClassifyHomeFragment fragment = ClassifyHomeFragment.newInstance(args);

        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes 0.0 to the publish, browse and share floats once the screen is gone, so any later
        // reader of these keys sees zero.
        AppConfig.getInstance().putFloat("classify_publish", 0.0F);
        AppConfig.getInstance().putFloat("classify_browse", 0.0F);
        AppConfig.getInstance().putFloat("classify_share", 0.0F);
    }
}
