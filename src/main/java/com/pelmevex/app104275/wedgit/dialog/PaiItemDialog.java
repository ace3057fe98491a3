/*
 * Shows a bottom action sheet for one pai item from an info flow, offering copy, blacklist,
 * delete, report, admin management and cancel. The constructor copies the id, author, nickname and
 * content out of the entity, inflates the layout, sizes the window to the screen width and then
 * calls initViews, which hides options by ownership and admin status. onClick routes each option:
 * most act and dismiss at once, while blacklist and delete first open a confirmation dialog whose
 * confirm button calls addToBlacklist or deletePai. Those two network calls share one
 * ProgressDialog and report success back through PaiItemListener.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.chat.Chat_BadManEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.util.BlackListStore;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.AddBlacklistDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.squareup.okhttp.Request;

/**
 * Implements OnClickListener itself, so every option row set up in initViews goes through the
 * single onClick switch below.
 */
public class PaiItemDialog extends Dialog implements View.OnClickListener{

    /**
     * Created lazily on the first confirmed blacklist in addToBlacklist and reused afterwards, so
     * it is null until then.
     */
    private ForumApi blacklistApi;
    /**
     * Created in the constructor; every delete request from this dialog goes through this
     * instance.
     */
    private ForumApi2 deleteApi;

    private Context context;
    /**
     * Called only when the server answers ret 0, from inside a try block, so an exception thrown
     * by the host is logged rather than propagated.
     */
    private PaiItemListener listener;
    private int paiId;
    /**
     * Kept alongside the copied fields because the delete branch reads its red-packet amount at
     * click time.
     */
    private InfoFlowPaiEntity pai;
    private int userId;
    private String nickname;
    private String content;
    private LinearLayout contentView,managerLayout, copyLayout, blacklistLayout, deleteLayout, reportLayout, cancelLayout;
    /**
     * One spinner shared by the blacklist and delete requests; initViews gives it the blacklist
     * message and deletePai overwrites that message before showing it.
     */
    private ProgressDialog progressDialog;

    /**
     * Each callback passes back the same id that was sent in the request.
     */
    public interface PaiItemListener{
        public void onPaiDeleted(int paiId);
        public void onUserBlacklisted(int userId);
    }

    /**
     * pai must be non-null here, since its getters are called immediately.
     */
    public PaiItemDialog(Context context, InfoFlowPaiEntity pai, PaiItemListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.pai = pai;
        this.paiId = pai.getId();
        this.userId = pai.getUser_id();
        this.nickname = pai.getNickname();
        this.content = pai.getContent();
        this.listener = listener;

        deleteApi = new ForumApi2<>();

        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size is set explicitly below instead.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Full screen width and content height, combined with BOTTOM gravity, give the
        // bottom-sheet shape.
        window.setLayout(ScreenUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        // Must run after setContentView, because it looks up the rows inside contentView.
        initViews();
    }

    private void initViews() {
        // Ownership decides the option set: the author sees delete but not blacklist or report,
        // anyone else sees the reverse. Example: session uid 12 viewing a pai whose user_id is 12
        // gets copy, delete and cancel, plus manage if admin.
        boolean isMyselfPai = (userId == UserSession.getInstance().getUid()) ? true : false;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");

        managerLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_manager);
        copyLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_copy);
        blacklistLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_blacklist);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_delete);
        reportLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_report);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_cancel);

        managerLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        if (isMyselfPai) { // 当前是自己的拍
            blacklistLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        // The manage row appears only when the application singleton reports the user as admin.
        if(!MyApplication.getInstance().getIsAdmin()){
            managerLayout.setVisibility(View.GONE);
        }else{
            managerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pai_item_blacklist:
                // Guests are sent to the login screen instead of blacklisting, and this sheet
                // closes in both early-return cases.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                    dismiss();
                    return;
                } else if (userId == UserSession.getInstance().getUid()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT)
                            .show();
                    dismiss();
                    return;
                }
                final AddBlacklistDialog blacklistDialog = new AddBlacklistDialog(context);
                blacklistDialog.showInfo(nickname,"确定","取消");
                blacklistDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addToBlacklist(Integer.toString(userId));
                        blacklistDialog.dismiss();
                    }
                });
                blacklistDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blacklistDialog.dismiss();
                    }
                });
                // This sheet is dismissed before the confirmation appears, so the confirm callback
                // runs after this dialog is gone; addToBlacklist still uses its fields and shared
                // spinner.
                dismiss();
                blacklistDialog.show();
                break;
            case R.id.pai_item_cancel:
                dismiss();
                break;
            case R.id.pai_item_copy:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(
                        "onItemLongClick", content));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.pai_item_delete:
                // A positive red-packet amount selects the two-line warning dialog, otherwise a
                // plain confirmation is used; both confirm buttons call deletePai with the same
                // paiId.
                if (pai != null && pai.getRedpkg() > 0) {
                    final ConfirmDialog2 redPacketConfirm = new ConfirmDialog2(context);
                    redPacketConfirm.showInfo("您在内容中设置了“分享红包”，确定要删除此内容吗？","删除后，删除后，余额将在24小时内原路返回至您的账户中","确定删除","我再想想");
                    redPacketConfirm.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePai(paiId);
                            redPacketConfirm.dismiss();
                        }
                    });
                    redPacketConfirm.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            redPacketConfirm.dismiss();
                        }
                    });
                    // Both buttons of the red-packet dialog get the same blue text colour.
                    redPacketConfirm.getConfirmButton().setTextColor(Color.parseColor("#0072FF"));
                    redPacketConfirm.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                }else {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.showInfo("确定删除此内容？","确定","取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePai(paiId);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                }
                // Reached from both branches, so the sheet always closes once the confirmation has
                // been built.
                dismiss();

                break;
            case R.id.pai_item_manager:
                // The admin page is addressed by the pai id as a query parameter, e.g. pai 345
                // gives adminSideUrl followed by ?id=345.
                String sideUrl = ApiUrls.adminSideUrl + "?id=" + paiId;
                UrlOpener.openUrl(context, sideUrl, null);
                dismiss();
                break;
            case R.id.pai_item_report:
                // Unlike the blacklist branch, this sheet is dismissed before the login and self
                // checks, so every path through report closes it.
                dismiss();
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                    return;
                }
                if (userId == UserSession.getInstance().getUid()) {
                    Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ReportActivity receives the author, the pai as belong_id, belong_type 2 and type
                // 1; PaiReplyActionDialog sends the same belong_type with type 2 plus an
                // extend_id.
                Intent reportIntent = new Intent(context, ReportActivity.class);
                reportIntent.putExtra("user_id", userId);
                reportIntent.putExtra("belong_type", 2);
                reportIntent.putExtra("type", 1);
                reportIntent.putExtra("belong_id", paiId);
                context.startActivity(reportIntent);
                break;
        }
    }

    /**
     * 拉黑用户
     *
     * @param userid 用户id
     */
    private void addToBlacklist(final String userid) {
        if (blacklistApi == null) {
            blacklistApi = new ForumApi<>();
        }
        blacklistApi.setBadman("0", userid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object r) {
                // The raw result is cast to Chat_BadManEntity, so setBadman must deliver that type
                // to this callback.
                onBlacklistResult((Chat_BadManEntity) r);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A failure to show the spinner is only logged; the request itself is not
                // affected.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Spinner cleanup lives here rather than in the success or error handlers.
                dismissProgress();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Invoked from onSuccess. Only ret 0 records the user in BlackListStore, notifies the
            // listener with the id parsed back to int, and shows the success toast, in that order;
            // any other ret does nothing visible. An exception at any step is logged and skips the
            // steps after it.
            public void onBlacklistResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) { // 加入黑名单成功
                        BlackListStore.add(userid);
                        listener.onUserBlacklisted(Integer.parseInt(userid));
                        Toast.makeText(context, "加入黑名单成功",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the shared spinner after a request, if it is still up.
     */
    private void dismissProgress() {
        try {
            // The isShowing check makes the call harmless when the spinner was never shown or was
            // already dismissed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the shared spinner to the delete message. It is dismissed once the request ends,
     * whether it fails or answers with any ret.
     */
    private void deletePai(final int paiId) {
        // The paiId parameter shadows the field; when called from onClick both hold the same
        // value.
        deleteApi.deleteSide(paiId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object r) {
                onDeleteResult((SimpleReplyEntity) r);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    Toast.makeText(context, "网络错误，删除失败",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Dismisses the spinner here as well as in onAfter; dismissProgress checks isShowing,
            // so whichever dismissal runs second does nothing. Only ret 0 reaches the listener,
            // and other codes produce no toast.
            public void onDeleteResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    progressDialog.dismiss();
                    if (entity.getRet() == 0) {
                        listener.onPaiDeleted(paiId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
