/*
 * Shows the system notification hub: a toolbar titled 系统通知 and rows that each open their own
 * screen for mentions, comments, group notices, likes, fans, daily hot posts, friend notices or
 * the wallet page.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.HomeHotActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;

public class ChatSysMessageActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_sys_message);
        setSlidrCanBack();
        // The toolbar must be found before loadGlobalAd sets it up, so these two calls keep this
        // order.
        clearCurrentActivity();
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void loadGlobalAd() {
        setupToolbar(toolbar, "系统通知");
    }

    /**
     * Dispatches on the tapped view's id, and ids not listed do nothing; the wallet row opens the
     * configured wallet address through UrlOpener, and the fans row goes through ScreenUtil
     * instead of a direct intent.
     */
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_at:
                startActivity(new Intent(context, MessageAtActivity.class));
                break;
            case R.id.ll_chat_comment:
                startActivity(new Intent(context, MessageCommentActivity.class));
                break;
            case R.id.ll_chat_notice:
                startActivity(new Intent(context, GroupInformActivity.class));
                break;
            case R.id.ll_chat_zan:
                startActivity(new Intent(context, MessageLikeActivity.class));
                break;
            case R.id.ll_chat_fans:
                ScreenUtil.startFansActivity(context);
                break;
            case R.id.ll_today_hot:
                startActivity(new Intent(context, HomeHotActivity.class));
                break;
            case R.id.ll_love_notice:
                startActivity(new Intent(context, ChatFriendActivity.class));
                break;
            case R.id.ll_chat_wallet:
                UrlOpener.openUrl(context, AppConfig2.getInstance().getWalletUrl(), null);
                break;
        }
    }

    /**
     * Back closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {

    }
}
