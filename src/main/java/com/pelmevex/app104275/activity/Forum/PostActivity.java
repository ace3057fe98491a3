/*
 * Entry point for opening a post by thread id. It reads the id and related options from a
 * deep-link URI or from intent extras, then forwards them to one of two post screens. Forwarding
 * waits for the AppConfig2 base-setting callback, since the chosen screen depends on the
 * configured webview type. With no thread id it backs out at once, and the listener is released
 * both on success and in onDestroy.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;

public class PostActivity extends BaseActivity implements AppConfig2.BaseSettingListener{


    private boolean goToMain = false;
    private boolean toComment = false;
    private String tid = null;
    /**
     * "0" is the default reply id passed on when none is given.
     */
    private String replyId ="0";
    private int targetPage = 1;
    private int point = 0;
    @Override
    protected void initView(){}

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            //URI
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    //判断是否最顶端的activity
                    if (isTaskRoot()) {//是最顶端的activity
                        goToMain = true;
                    }else{
                        goToMain = false;
                    }

                    // String concatenation turns a missing query parameter into the text "null".
                    tid = data.getQueryParameter("tid")+"";
                    replyId = data.getQueryParameter("replyid")+"";
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing tid makes the empty check below back out of the screen.
                    tid="";
                }
            }
        } else {
            try {
                tid = getIntent().getExtras().getString("tid", "")+"";
                replyId = getIntent().getExtras().getString("reply_id", "0")+"";
                targetPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                toComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.d("reply_id","reply_id==>"+replyId);
                // Here goToMain comes only from the extras; the task-root check applies only to
                // deep links.
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Registers for the callback only when there is an id; the next screen is opened from
        // onBaseSettingSucceed, not here.
        if(!StringUtils.isEmpty(tid)){
            AppConfig2.getInstance().setBaseSettingListener(this);
        }else{
            onBackPressed();
        }

    }

    private void clearCurrentActivity(){
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putString("tid",tid);
        bundle.putString("reply_id",replyId);
        bundle.putBoolean("isGoToMain", goToMain);
        bundle.putInt("target_page", targetPage);
        bundle.putBoolean("toComment",toComment);
        bundle.putInt("point", point);
        // Type 1 selects X5PostActivity; any other value selects SystemPostActivity.
        if(AppConfig2.getInstance().getWebviewType() == 1){//X5
            intent = new Intent(context, X5PostActivity.class);
        }else{//Android
            intent = new Intent(context, SystemPostActivity.class);
        }
        intent.putExtras(bundle);
        // Starts the post screen with the new-task flag, then finishes so this screen does not
        // stay in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        if (success) {
            // Cleared before forwarding so that a later callback cannot start a second post
            // screen.
            AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
            clearCurrentActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initData, which covers the case where the callback
        // never succeeded.
        AppConfig2.getInstance().removeBaseSettingListener(this);
    }
}
