/*
 * Shows one chat conversation screen, titled with the daily hot topic, by hosting
 * ConversationFragment in the container. On creation it marks that conversation read and resets
 * notifications for a logged-in user. It then decides whether back should return to the main tab
 * or simply close. That choice comes from an intent extra, and for deep-link (ACTION_VIEW)
 * launches it is overridden by whether this activity is the task root.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.easemob.EaseMobHelper;
import com.pelmevex.app104275.fragment.chat.ConversationFragment;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.UserSession;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class HomeHotActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * True means back navigates to the main tab instead of finishing.
     */
    private boolean goToMain = false;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        setSlidrCanBack();
        try{
            if(UserSession.getInstance().isLoggedIn()){
                // The final true asks the chat manager to create the conversation if it does not
                // exist yet, so markAllMessagesAsRead always has an object to act on.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation("qianfan_daily_topic", EMConversation.EMConversationType.Chat,true);
                conversation.markAllMessagesAsRead();
                EaseMobHelper.getInstance().getNotifier().reset();
            }
            // Read first so that a deep link can override it below; outside ACTION_VIEW the extra
            // alone decides, defaulting to false.
            goToMain=getIntent().getBooleanExtra("isGoToMain",false);
            //判断是否最顶端的activity
            if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {//是最顶端的activity
                    goToMain = true;
                }else{
                    goToMain = false;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbarWithFinishMode(toolbar, ScreenUtil.getString(R.string.today_hot_name),goToMain);
        loadRootFragment(R.id.fl_container, ConversationFragment.newInstance());
    }

    @Override
    protected void initView() {
        // Applies the dark status bar only below Lollipop or from Marshmallow on, leaving Lollipop
        // and Lollipop MR1 untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarHelper.setDarkStatusBar(this);
        }
    }

    @Override
    public void onBackPressed() {
        if(goToMain){
            //返回首页
            returnToMainTab();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
