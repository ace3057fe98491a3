/*
 * Settings screen that sends each row either to another activity or to an in-place action:
 * clearing the cache, clearing chat history, logging out and checking for updates. initData
 * inflates and binds the layout, and clearCurrentActivity sets the toolbar, the login label and
 * then all click listeners through loadGlobalAd. Rows needing an account open LoginActivity when
 * UserSession reports no login. Cache clearing runs on a worker thread and posts to cacheHandler
 * so the spinner is dismissed on the thread that owns it. checkVersion shows a progress dialog
 * around a SystemApi call and offers the returned update URL.
 */
package com.pelmevex.app104275.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.My.SetPrivateInfoActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.activity.Setting.SettingAccountActivity;
import com.pelmevex.app104275.activity.Setting.SettingAppFontSizeActivity;
import com.pelmevex.app104275.activity.Setting.SettingEMChatActivity;
import com.pelmevex.app104275.activity.Setting.SettingNotificationActivity;
import com.pelmevex.app104275.activity.Setting.SettingRewardActivity;
import com.pelmevex.app104275.activity.Setting.SettingVideoActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.CheckVersionEntity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;
    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;
    @BindView(R.id.setting_font)
    RelativeLayout setting_font;
    @BindView(R.id.setting_update)
    RelativeLayout setting_update;
    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;

    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;
    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;
    @BindView(R.id.setting_message)
    RelativeLayout setting_message;
    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;
    @BindView(R.id.rl_setting_account)
    RelativeLayout rl_setting_account;
    @BindView(R.id.rl_manage_account) RelativeLayout rl_manager_account;
    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;
    @BindView(R.id.rl_setting_video)
    RelativeLayout rl_setting_video;
    @BindView(R.id.tv_setting_login_or_logout) TextView tv_setting_login_or_logout;
    @BindView(R.id.rl_setting_login_or_logout) RelativeLayout rl_setting_login_or_logout;
    @BindView(R.id.rl_setting_private) RelativeLayout rl_setting_private;

    private static final String TAG = "SettingActivity";
    /**
     * Built in initData and rebuilt in onBefore if it is ever null; every version-check callback
     * dismisses it only when it is showing.
     */
    private ProgressDialog checkUpdateDialog;
    private AlertDialog.Builder updateDialogBuilder;
    private SystemApi<CheckVersionEntity> versionApi;
    /**
     * Read from the IS_JOIN_MEET extra, 0 when absent.
     */
    private int isJoinMeet;
    private ProgressDialog deleteDialog;
    /**
     * Holds the most recent clear-cache worker; each confirm replaces it with a new thread.
     */
    Thread cacheThread;

    /**
     * Created on the activity's thread with the no-argument constructor, so it uses that thread's
     * Looper. what 0 sets the cache size text from the bundle key "size"; what 1 closes the delete
     * spinner.
     */
    Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String size = msg.getData().getString("size");
                    setting_cache_num.setText(size);
                    break;
                case 1:
                    // The isShowing check keeps the dismiss from running against a dialog that is
                    // already closed.
                    if (deleteDialog.isShowing()) {
                        deleteDialog.dismiss();

                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must exist before ButterKnife.bind, and bind must run before
        // clearCurrentActivity touches the bound views.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSlidrCanBack();

        isJoinMeet = getIntent().getIntExtra("IS_JOIN_MEET", 0);

        clearCurrentActivity();

        logSetData();

         // The delete spinner is created once here and reused on every cache clear; cacheHandler
         // message 1 dismisses it.
         deleteDialog = new ProgressDialog(this);
        deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteDialog.setMessage("正在删除..."); // 设置进度条的提示信息

        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));

        // The reward row appears only when the reward switch equals exactly 1; any other value
        // hides it.
        if (AppConfig2.getInstance().getRewardSwitch() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }
        // Visibility follows the login state when the screen is created; nothing in onResume
        // refreshes it.
        if (UserSession.getInstance().isLoggedIn()) {
            rl_manager_account.setVisibility(View.VISIBLE);
        } else {
            rl_manager_account.setVisibility(View.GONE);
        }
    }

    private void clearCurrentActivity() {
        rl_setting_login_or_logout.setOnClickListener(this);
        // setSupportActionBar must come before getSupportActionBar below, which needs the
        // installed toolbar.
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The size label starts hidden; the handler's message 0 sets its text but does not change
        // its visibility.
        setting_cache_num.setVisibility(View.GONE);
        // Like the manage-account row, the label reflects the login state only when the screen is
        // set up.
        if (UserSession.getInstance().isLoggedIn()){
            tv_setting_login_or_logout.setText("退出当前帐号");
        }else{
            tv_setting_login_or_logout.setText("登录");
        }

        // Attaches the remaining click listeners; the login row was already wired above.
        loadGlobalAd();
    }

    private void loadGlobalAd() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingAppFontSizeActivity.class);
                startActivity(intent);
            }
        });

        // Passing true makes a successful ret 0 reply open the update dialog.
        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion(true);
            }
        });

        // A logged-in user gets a non-cancelable confirm. Without a login, gotoLogin opens the
        // login screen and also closes this one.
        setting_clear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLoggedIn()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Map<String, EMConversation> userConversations = EMClient.getInstance().chatManager()
                                    .getAllConversations();
                            // Removes each conversation that chatManager returns, passing true as
                            // the second argument of deleteConversation.
                            for (EMConversation emConversation : userConversations.values()) {
                                EMClient.getInstance().chatManager().deleteConversation(emConversation
                                        .conversationId(), true);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    gotoLogin();
                }


            }
        });
        // The rows from here on share this class's onClick(View), which dispatches by view id.
        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);
        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);
        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);
        rl_manager_account.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Only writes a debug log line.
     */
    private void logSetData() {
        LogUtil.d("setData", "setData了了了了了了");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_app_info:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rl_setting_login_or_logout:
             // Logged in: a confirm dialog whose OK runs logout and then dismisses the dialog.
             // Logged out: gotoLogin, which also finishes this screen.
             if (UserSession.getInstance().isLoggedIn()){
                 ConfirmDialog dialog = new ConfirmDialog(this);
                 dialog.showInfo("确定要退出登录吗？", "确定", "取消");
                 dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         logout();
                         dialog.dismiss();
                     }
                 });
                 dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         dialog.dismiss();
                     }
                 });


             }else{
                    gotoLogin();
             }
                break;
            case R.id.setting_message:
                // Unlike gotoLogin, this branch opens login without finishing the settings screen,
                // so back returns here.
                if (UserSession.getInstance().isLoggedIn()) {
              Intent intent=new Intent(this,SettingEMChatActivity.class);
              startActivity(intent);
            } else {
              Intent lintent=new Intent(this,LoginActivity.class);
              startActivity(lintent);
            }

                break;
            case R.id.setting_read_history:
                Intent lintent=new Intent(this,ViewHistoryActivity.class);
                startActivity(lintent);
                break;

            case R.id.setting_clear_cache:
                clearCache();
                break;
            case R.id.setting_notification:
                Intent iintent=new Intent(this,SettingNotificationActivity.class);
                startActivity(iintent);
                break;
            case R.id.setting_feed_back:
                // Feedback is a forum post. It needs a login, loaded base settings and a non-empty
                // forum id and name. The id is checked in its text form because it is concatenated
                // onto an empty string.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }

                if (AppConfig2.getInstance().getBaseSettingData() == null || StringUtils.isEmpty(""+AppConfig2.getInstance()
                        .getForumId()) || StringUtils.isEmpty(AppConfig2.getInstance().getForumName())) {
                    Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any exception while starting the publish screen is printed and swallowed,
                // leaving the user on settings.
                try {
                    Intent intent = new Intent(context, ForumPublishActivity.class);
                    intent.putExtra("fid", "" + AppConfig2.getInstance().getForumId());
                    intent.putExtra("fname", "" + AppConfig2.getInstance().getForumName());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_setting_reward:
                if(UserSession.getInstance().isLoggedIn()) {
                    Intent rintent = new Intent(context, SettingRewardActivity.class);
                    startActivity(rintent);
                }else{
                    Intent ratintent = new Intent(context, LoginActivity.class);
                    startActivity(ratintent);
                }
                break;
            case R.id.rl_setting_video:
                Intent vintent = new Intent(context, SettingVideoActivity.class);
                startActivity(vintent);
                break;
            case R.id.rl_setting_private:
                if(UserSession.getInstance().isLoggedIn()) {
                    Intent rintent = new Intent(context, SetPrivateInfoActivity.class);
                    startActivity(rintent);
                }else{
                    Intent ratintent = new Intent(context, LoginActivity.class);
                    startActivity(ratintent);
                }
                break;
            case R.id.rl_setting_account:
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, SettingAccountActivity.class);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                }
                break;
            // No login check here; the row is only made visible in initData when a user is logged
            // in.
            case R.id.rl_manage_account:
                Intent pintent = new Intent(context, ManagerAccountActivity.class);
                startActivity(pintent);
                break;
        }
    }
    /**
     * Asks for confirmation first. Confirm shows the spinner, starts the worker and closes the
     * confirm dialog. Cancel only closes it.
     */
    private void clearCache() {

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showInfo("确定要清除缓存？", "确定", "取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.show();
                cacheThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Fresco's pipeline is cleared first, then files on disk; the worker
                        // thread keeps the file deletion off the UI thread.
                        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                        imagePipeline.clearMemoryCaches();
                        imagePipeline.clearDiskCaches();
                        imagePipeline.clearCaches();
                        // The folder is <external storage>/<package name>/imagepipeline_cache; for
                        // package a.b that is <external>/a.b/imagepipeline_cache.
                        File f = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(),
                                "imagepipeline_cache");
                        deleteDirectory(f);
                        FileUtil.deleteCacheFiles(context);
                        FileUtil.deleteFile(new File(AppConstants.videoCoverPath));

                        // The spinner is closed through the handler because the dialog belongs to
                        // the UI thread; the 1000 ms delay keeps it visible at least a second
                        // after the deletes end.
                        cacheHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                cacheThread.start();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Walks the tree depth-first and deletes files only, so the directories themselves remain.
     * listFiles returns null for a missing path or a plain file, in which case nothing happens.
     * Each delete result is logged.
     */
    private void deleteDirectory(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    boolean isSuccess = files[i].delete();
                    LogUtil.w("isSuccess", "isSuccess:" + isSuccess);
                }
            }
        }
    }


    /**
     * Finishes this screen after starting login, so back from login does not return to settings.
     */
    private void gotoLogin() {
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Delegates to AccountUtil. Success closes the settings screen and failure shows a toast;
     * onStart does nothing.
     */
    private void logout() {
        AccountUtil.logout(context, new AccountUtil.AccountCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                SettingActivity.this.finish();
            }

            @Override
            public void onFail(String fail) {
                Toast.makeText(context,"退出登录失败……",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lazily creates versionApi, then sends the literal "320", the versionName string resource and
     * getVersionCode. onBefore shows the progress dialog, and onSuccess, onError and onAfter each
     * dismiss it if it is showing.
     */
    private void checkVersion(final boolean showDialog) {
        if (versionApi == null) {
            versionApi = new SystemApi<>();
        }

        versionApi.checkVersion(
                "320",
                ScreenUtil.getString(R.string.versionName),
                getVersionCode(),
                new ApiResultCallback<CheckVersionEntity>() {
                    @Override
                    public void onSuccess(final CheckVersionEntity entity) {
                        super.onSuccess(entity);
                        if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                            checkUpdateDialog.dismiss();
                        }
                        // ret 0 offers the update dialog when showDialog is true. ret 10001 shows
                        // the server's text as a toast. Any other ret produces no feedback.
                        if (entity.getRet() == 0) {
                            if (showDialog) {
                                updateDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                                updateDialogBuilder.setTitle("发现新版本");
                                updateDialogBuilder.setMessage("" + entity.getData().getContent());
                                updateDialogBuilder.setPositiveButton("去更新", new DialogInterface.OnClickListener
                                        () {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Uri uri = Uri.parse("" + entity.getData().getUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            // resolveActivity returns null when no installed app
                                            // can open the URI, and then startActivity is skipped;
                                            // other failures are caught and printed.
                                            if (intent.resolveActivity(getPackageManager()) != null) {
                                                startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null);
                                // Not cancelable, so the dialog closes only through "去更新" or "取消".
                                updateDialogBuilder.setCancelable(false);
                                updateDialogBuilder.create().show();
                            }
                        } else if (entity.getRet() == 10001) {
                            Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        try {
                            // Rebuilds the dialog if it was cleared, so show never runs on null;
                            // exceptions from showing are printed and ignored.
                            if (checkUpdateDialog == null) {
                                checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                                checkUpdateDialog.setMessage(context.getString(R.string.check_update));
                            }
                            checkUpdateDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                            checkUpdateDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                            checkUpdateDialog.dismiss();
                        }
                    }
                }
        );

    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the installed package's versionCode as text, for example 12 becomes "12". If the
     * package lookup fails, it falls back to the versionCode string resource.
     */
    private String getVersionCode() {
        String versionCode = "";
        try {
            versionCode =
                    "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "" + ScreenUtil.getString(R.string.versionCode);
        }
        return versionCode;
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application-wide bus after the base teardown.
        MyApplication.getBus().unregister(this);
    }
}
