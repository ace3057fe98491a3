/*
 * Shows a short-video feed by placing a ShortVideoFragment of type NEW_PAGE into the layout's root
 * container, tagged "f1".
 */
package com.pelmevex.app104275.activity.video;

import android.os.Bundle;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.fragment.ShortVideoFragment;
import com.pelmevex.app104275.util.StaticUtil;

/**
 * 短视频浏览页
 */
public class ShortVideoActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_short_video);
        setSlidrCanBack();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root, ShortVideoFragment.newInstance(StaticUtil.ShortVideoFragment.TYPE.NEW_PAGE), "f1").commit();
    }

    /**
     * Back finishes the activity directly instead of going through super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initView() {

    }
}
