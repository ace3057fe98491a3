package com.pelmevex.app104275.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.upload.UploadPaiSuccessEvent;
import com.pelmevex.app104275.data.upload.UploadProgress;
import com.pelmevex.app104275.fragment.pai.PaiLastedDynamicFragment;

/**
 * 拍客广场
 * <p>
 * The newest pai posts (PaiLastedDynamicFragment). Opened right after publishing a pai post
 * ("enter_after_pai_publish"), it says the post is being sent until the upload service reports it
 * published (the list is then reloaded, so the post shows at the top) or failed. With
 * "isGoToMain" back leads to the main screen.
 */
public class Pai_NewForumSquareActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.tv_publish_state)
    TextView tvPublishState;

    private PaiLastedDynamicFragment fragment;
    private boolean goToMain;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_new_forum_square);
        ButterKnife.bind(this);
        setSlidrCanBackIsGoMain(getIntent().getBooleanExtra("isGoToMain", false));
        MyApplication.getBus().register(this);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        setupToolbarWithFinishMode(toolbar, "最新动态", goToMain);
        if (getIntent().getBooleanExtra("enter_after_pai_publish", false)) {
            tvPublishState.setVisibility(View.VISIBLE);
            tvPublishState.setText("正在发布...");
        }
        fragment = new PaiLastedDynamicFragment();
        fragment.setUserVisibleHint(true);  // shown at once, not in a pager: loads once it is created
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    public void onEvent(UploadPaiSuccessEvent event) {
        tvPublishState.setVisibility(View.GONE);
        if (fragment != null && fragment.isAdded()) {
            fragment.reload();
        }
    }

    /**
     * The upload service reports a failed pai post this way.
     */
    public void onEvent(UploadProgress progress) {
        if (tvPublishState.getVisibility() == View.VISIBLE) {
            tvPublishState.setText("发布失败，已存入草稿箱");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }
}
