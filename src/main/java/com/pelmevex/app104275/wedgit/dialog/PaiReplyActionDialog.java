/*
 * Shows a bottom action sheet for one reply of a pai, picked by its index in the pai's reply list.
 * The constructor resolves the reply, then setupDialog sets the layout, looks up the rows,
 * stretches the window and wires the listeners. The third row becomes delete for the reply's own
 * author and report for everyone else. A successful delete edits the shared pai entity in place
 * and refreshes the given adapter, so the list updates without reloading.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.entity.pai.SimpleReplyEntity;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

public class PaiReplyActionDialog extends Dialog {

    private Context context;
    private InfoFlowPaiEntity pai;
    private int paiId;
    /**
     * Index into pai.getReplies(); deleteReply later removes at this same index, so the list must
     * not have shifted between opening the sheet and the server's answer.
     */
    private int replyIndex;
    private InfoFlowPaiEntity.Reply reply;
    private TextView cancelView, copyView, reportView ,managerView;
    /**
     * Notified after a successful delete because the pai entity it displays is modified here.
     */
    private RecyclerView.Adapter adapter;

    public PaiReplyActionDialog(Context context,InfoFlowPaiEntity pai,int replyIndex
            ,RecyclerView.Adapter adapter) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.pai = pai;
        this.paiId = pai.getId();
        this.replyIndex = replyIndex;
        // Throws if replyIndex is outside the reply list, so callers must pass a valid position.
        this.reply = pai.getReplies().get(replyIndex);
        this.adapter = adapter;
        setupDialog();
    }

    public void setupDialog() {
        // bindViews searches the window rather than an inflated copy, so the layout has to be set
        // before it runs.
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        configureWindow();
        bindListeners();
    }

    private void bindViews() {
        View menuView = LayoutInflater.from(context)
                .inflate(R.layout.pai_reply_dialog, null);
        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) this.getWindow().findViewById(R.id.tv_manager);
        // The manage row is shown only to admins.
        if(!MyApplication.getInstance().getIsAdmin()){
            managerView.setVisibility(View.GONE);
        }else{
            managerView.setVisibility(View.VISIBLE);
        }
    }

    private void configureWindow() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Full width, content height and bottom gravity give the same bottom-sheet shape that
        // PaiItemDialog gets via setLayout.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
    }

    private void bindListeners() {

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin page is keyed by the reply's own id, not the pai's.
                String sideUrl = ApiUrls.adminSideReplyUrl + "?id=" + reply.getId();
                UrlOpener.openUrl(context, sideUrl, null);
                dismiss();
            }
        });

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }

        });

        // Ownership is decided once, when listeners are bound, by comparing the reply author with
        // the session uid.
        if (reply.getUser_id() == UserSession.getInstance().getUid()) {
            reportView.setText("删除");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet stays open while the delete runs; onAfter dismisses it.
                    deleteReply(reply.getId());
                }
            });
        } else {
            reportView.setText("举报");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // belong_id carries the pai and extend_id the reply, with type 2 here versus
                    // type 1 in PaiItemDialog's pai report.
                    Intent reportIntent = new Intent(context, ReportActivity.class);
                    reportIntent.putExtra("user_id", reply.getUser_id());
                    reportIntent.putExtra("belong_type", 2);
                    reportIntent.putExtra("type", 2);
                    reportIntent.putExtra("belong_id", paiId);
                    reportIntent.putExtra("extend_id", reply.getId());
                    dismiss();
                    context.startActivity(reportIntent);
                }
            });
        }
    }

    private void deleteReply(int replyId) {
        // A fresh ForumApi2 is created for each request, so nothing is kept between deletes.
        new ForumApi2<>().deleteReply(replyId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object r) {
                onDeleteResult((SimpleReplyEntity) r);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    Toast.makeText(context, "删除失败",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // On ret 0, decrements reply_num, removes the reply at replyIndex and refreshes the
            // adapter; any other ret shows the failure toast. Example: reply_num 5 with 3 loaded
            // replies and index 1 ends as reply_num 4 with 2 loaded replies, the former index 2
            // moving to 1.
            public void onDeleteResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        pai.setReply_num(pai.getReply_num() - 1);
                        pai.getReplies().remove(replyIndex);
                        adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
