/*
 * Shows the chat settings screen for one other user, whose uid and avatar URL arrive as intent
 * extras: open their profile, report them, toggle the blacklist, or clear the conversation. The
 * blacklist state comes from the EMClient local blacklist at start-up, and after that the
 * visibility of imv_open serves as that state. A toggle first calls ForumApi.setBadman ("0" adds,
 * "1" removes). Only a ret of 0 updates the EMClient blacklist and the icons, and it puts
 * "blackaction" 2 or 1 on the launching intent as a RESULT_OK result.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.chat.Chat_BadManEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_chatdetail_title)
    TextView tv_chatdetail_title;
    @BindView(R.id.civ_headimg)
    SimpleDraweeView civ_headimg;
    @BindView(R.id.rel_home)
    RelativeLayout rel_home;
    @BindView(R.id.rel_jubao)
    RelativeLayout rel_jubao;

    @BindView(R.id.rel_black)
    RelativeLayout rel_black;
    @BindView(R.id.rel_clear)
    RelativeLayout rel_clear;

    @BindView(R.id.imv_open)
    ImageView imv_open;
    @BindView(R.id.imv_close)
    ImageView imv_close;

    @BindView(R.id.ll_chatdetail)
    View ll_chatdetail;

    private String headImageUrl = "";
    /**
     * The uid comes from the "uid" extra. It is compared to the admin uid, checked against the
     * blacklist, passed to the profile and report screens, and used as the conversation id to
     * clear.
     */
    private String uid =""; //被操作的用户uid
    private ForumApi<Chat_BadManEntity> request;
    private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chatdetail);
        ButterKnife.bind(this);
        setSlidrCanBack();

        headImageUrl = getIntent().getStringExtra("headimg");
        uid = getIntent().getStringExtra("uid");

        // For the uid in the hxadmin_uid resource, the clear-history and blacklist rows are
        // hidden, so that account cannot be blacklisted or cleared from this screen.
        if (uid.equals(getResources().getString(R.string.hxadmin_uid))) {
            rel_clear.setVisibility(View.GONE);
            rel_black.setVisibility(View.GONE);

        } else {
            rel_clear.setVisibility(View.VISIBLE);
            rel_black.setVisibility(View.VISIBLE);
        }

        // One spinner dialog serves both blacklist calls; each call's onBefore replaces the
        // message before showing it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在关注...");

        loadGlobalAd();
        setClickListeners();
        // Runs after uid has been read, because it compares uid against the blacklist.
        clearCurrentActivity();

        request = new ForumApi<>();
    }

    /**
     * Message 1 switches the icons to the blacklisted state; clearCurrentActivity posts it rather
     * than setting visibility directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                imv_open.setVisibility(View.VISIBLE);
                imv_close.setVisibility(View.INVISIBLE);
            }
        }
    };

    private void clearCurrentActivity() {
        // Scans the EMClient blacklist for this uid and stops at the first match. With no match
        // nothing is sent, and the icons keep their layout defaults.
        List<String> usernames = EMClient.getInstance().contactManager().getBlackListUsernames();
        for (int i = 0; i < usernames.size(); i++) {
            if (uid.equals(usernames.get(i))) {
                handler.sendEmptyMessage(1);
                return;
            }
        }
    }

    private void loadGlobalAd() {
        tv_chatdetail_title.setText("聊天详情");
        // Prefixing "" turns a null URL into the text "null", so the loader always receives a
        // non-null string.
        ImageLoader2.loadImage(context, civ_headimg, "" + headImageUrl);
    }

    private void setClickListeners() {
        rl_finish.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_jubao.setOnClickListener(this);
        rel_black.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;


            case R.id.rel_home:
                // Logged-in users open the other user's profile page, and everyone else is sent to
                // login; the two paths set different results.
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + uid);
                    startActivity(intent);

                    // Opening the home page also marks the result OK, keeping any blacklist data.
                    setResult(RESULT_OK, getIntent().hasExtra("blackaction") ? getIntent() : null);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.rel_jubao:
                try {
                    if (UserSession.getInstance().isLoggedIn()) {
                        Intent jubao = new Intent(this, ReportActivity.class);
                        // Integer.valueOf throws NumberFormatException for a non-numeric uid. It
                        // is caught and printed, so no screen opens; belong_type 3 is sent as
                        // given.
                        jubao.putExtra("user_id", Integer.valueOf(uid));
                        jubao.putExtra("belong_type", 3);
                        startActivity(jubao);
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rel_black: //黑名单
                // The icon visibility is the only blacklist state this screen tracks, so the tap
                // removes the user when imv_open is showing and adds them otherwise.
                if (imv_open.getVisibility() == View.VISIBLE) {
                    removeFromBlacklist(uid);
                } else {
                    addToBlacklist(uid);
                }
                break;

            case R.id.rel_clear: //清空记录
                showClearConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * 加入到黑名单
     */
    private void addToBlacklist(final String username) {
        // Read before the request because the callback needs them as final locals.
        final String successText = getResources().getString(R.string.Move_into_blacklist_success);
        final String failureText = getResources().getString(R.string.Move_into_blacklist_failure);

        if (request == null) {
            request = new ForumApi<>();
        }

        // "0" asks the server to add the user; the local EMClient blacklist changes only after the
        // server answers with ret 0.
        request.setBadman("0", username, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBadManResult((Chat_BadManEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在加入黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A network error only dismisses the spinner; the icons and the result stay unchanged.
            @Override
            public void onError(Request request, Exception e, int messageCode) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public void handleBadManResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                // With ret 0 the spinner is dismissed before the local blacklist is updated. If
                // EMClient throws HyphenateException, the icons go back to not blacklisted and the
                // failure toast shows even though the server call succeeded. A non-zero ret only
                // dismisses the spinner.
                if (entity.getRet() == 0) {
                    try {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EMClient.getInstance().contactManager().addUserToBlackList(username, false);
                        imv_open.setVisibility(View.VISIBLE);
                        imv_close.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatDetailActivity.this, successText, Toast.LENGTH_SHORT).show();
                        // blackaction 2 marks the user as added, which the caller reads from the
                        // result intent.
                        setResult(RESULT_OK, getIntent().putExtra("blackaction", 2));
                    } catch (HyphenateException e) {
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                        Toast.makeText(ChatDetailActivity.this, failureText, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 从黑名单中移出
     */
    private void removeFromBlacklist(final String username) {
        if (request == null) {
            request = new ForumApi<>();
        }
        // "1" asks the server to remove the user; it is the mirror of addToBlacklist, with
        // blackaction 1.
        request.setBadman("1", username, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBadManResult((Chat_BadManEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在移出黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int messageCode) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public void handleBadManResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                // Unlike in addToBlacklist, the spinner is dismissed before ret is checked, so it
                // closes whatever the server answered.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (entity.getRet() == 0) {
                    try {
                        EMClient.getInstance().contactManager().removeUserFromBlackList(username);
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);

                        Toast.makeText(ChatDetailActivity.this, "移出黑名单成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, getIntent().putExtra("blackaction", 1));
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // On HyphenateException the icons return to the blacklisted state and the
                        // failure toast shows; these updates are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imv_open.setVisibility(View.VISIBLE);
                                imv_close.setVisibility(View.INVISIBLE);
                                Toast.makeText(ChatDetailActivity.this, "移出黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 手动清空聊天记录
     */
    private void showClearConfirm() {
        // A tap outside the dialog cancels it as well as the cancel button does; only confirm
        // deletes anything.
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showInfo("是否确定清空记录?", context.getString(R.string.sure),
                context.getString(R.string.cancel));

        //确定按钮
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the EMClient conversation keyed by the other user's uid; the dialog
                // closes afterwards, and no result is set.
                EMClient.getInstance().chatManager().deleteConversation(uid, true);
                dialog.dismiss();
            }
        });

        //取消按钮
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes with whatever result the profile or blacklist paths have already set; if none
        // ran, the caller gets the default.
        finish();
    }

    @Override
    protected void initView() {
    }
}
