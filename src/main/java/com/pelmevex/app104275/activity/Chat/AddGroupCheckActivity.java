/*
 * Shows one group-join application, fetched by the id in the "APPLY_ID" extra, and lets the viewer
 * agree to it or reject it. initData binds the views and starts the detail request. The success
 * callback fills the text views, stores the applicant uid, and uses the status to choose between
 * the agree/reject row and a result label. Each button opens a dialog whose confirm button calls
 * submitCheck with an action code. submitCheck posts the decision through replyApi and, when ret
 * is zero, sets RESULT_OK and closes. applyId and applicantUid are shared between the load step
 * and the click handlers.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.chat.AddGroupCheckEntity;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.TipDialog;
import com.pelmevex.app104275.wedgit.InputDialog;
import com.squareup.okhttp.Request;

/**
 * 用于显示入群申请详情的
 */
public class AddGroupCheckActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_apply_name)
    TextView tv_apply_name;

    @BindView(R.id.tv_group_name)
    TextView tv_group_name;

    @BindView(R.id.tv_apply_time)
    TextView tv_apply_time;

    @BindView(R.id.tv_apply_reason)
    TextView tv_apply_reason;

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @BindView(R.id.ll_check)
    LinearLayout ll_check;

    @BindView(R.id.btn_reject)
    TextView btn_reject;

    @BindView(R.id.btn_agree)
    TextView btn_agree;

    @BindView(R.id.tv_apply_result)
    TextView tv_apply_result;

    /**
     * Created on the first submitCheck call and reused for later submissions.
     */
    private ProgressDialog progressDialog;
    private ForumApi<SimpleReplyEntity> replyApi;
    private ForumApi<AddGroupCheckEntity> applyInfoApi;
    private InputDialog rejectDialog;
    private ConfirmDialog agreeDialog;
    private TipDialog resultDialog;
    /**
     * Stays 0 until the detail request succeeds; tapping the name passes it as a string extra, so
     * a tap before loading sends "0".
     */
    private int applicantUid;
    /**
     * Read from the "APPLY_ID" extra and 0 when that extra is absent; both the detail request and
     * the verify request send it.
     */
    private int applyId;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_group_check);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // replyApi must exist before any submitCheck call, and the buttons only become usable
        // after this point.
        replyApi = new ForumApi<>();
        // Must be set before clearCurrentActivity runs, because the request reads applyId at once.
        applyId = getIntent().getIntExtra("APPLY_ID", 0);
        clearCurrentActivity();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * 加载入群申请详情
     */
    private void clearCurrentActivity() {
        // Loads the application detail; every call, including a retry from the failed view, builds
        // a new applyInfoApi and shows the loading state again.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        applyInfoApi = new ForumApi<>();
        applyInfoApi.getApplyInfo(applyId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The untyped result is cast to the entity type that getApplyInfo returns.
                showApplyDetail((AddGroupCheckEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // On failure the loading view shows the error code, and tapping it reruns this
                // whole load from the start.
                super.onError(request, e, errorCode);
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearCurrentActivity();
                        }
                    });
                }
            }

            // On a nonzero ret the fields are left unfilled and the server's text is shown in the
            // failed state; any exception while filling is printed and swallowed.
            public void showApplyDetail(AddGroupCheckEntity entity) {
                super.onSuccess(entity);
                try {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (entity.getRet() == 0) {
                        if (entity.getData() != null) {
                            AddGroupCheckEntity.DataEntity data = entity.getData();
                            tv_apply_name.setText(data.getUsername());
                            tv_group_name.setText(data.getGroup_name());
                            tv_apply_time.setText(data.getTime());
                            // The label string and the reason wrapped in a grey font tag are
                            // joined and parsed as HTML, so both render in one TextView.
                            tv_apply_reason.setText(Html.fromHtml(getResources().getString(R.string.text_apply_reason) + "<font color='#666666'>" + data.getReason() + "</font>"));
                            applicantUid = data.getUid();
                            // Status 1 shows the reject/agree row; statuses 2, 3 and 4 hide it and
                            // show have_agreed, have_rejected or have_auto_reject; any other value
                            // leaves both views as the layout set them.
                            switch (data.getStatus()) {
                                case 1:
                                    ll_check.setVisibility(View.VISIBLE);
                                    tv_apply_result.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_agreed));
                                    break;
                                case 3:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_rejected));
                                    break;
                                case 4:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_auto_reject));
                                    break;
                            }
                        }
                    } else {
                        loadingView.showFailed(false, entity.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The binding class forwards clicks on these three views here through debounced listeners.
     */
    @OnClick({R.id.btn_reject, R.id.btn_agree, R.id.tv_apply_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reject:
                // A fresh InputDialog is built on each tap; its confirm button dismisses it, reads
                // the typed reason and submits action 2 with that reason.
                rejectDialog = new InputDialog(this);
                rejectDialog.showInfo(getResources().getString(R.string.sure), getResources().getString(R.string.cancel));
                rejectDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rejectDialog.dismiss();
                    }
                });
                rejectDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rejectDialog.dismiss();
                        String reason = rejectDialog.getInputText();
                        submitCheck(2, reason);
                    }
                });
                break;
            case R.id.btn_agree:
                agreeDialog = new ConfirmDialog(this);
                // Built from the name and group text already on screen, so it only shows real
                // values once the detail load has filled them.
                String message = "确定同意" + tv_apply_name.getText().toString() + "加入\"" + tv_group_name.getText() + "\"?";
                agreeDialog.showInfo(message, getResources().getString(R.string.sure), getResources().getString(R.string.cancel));
                agreeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        agreeDialog.dismiss();
                    }
                });
                agreeDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        agreeDialog.dismiss();
                        // Agreeing submits action 1 with an empty reason.
                        submitCheck(1, "");
                    }
                });
                break;
            case R.id.tv_apply_name:
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", String.valueOf(applicantUid));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then sends applyId, the action (1 for agree, 2 for reject as called
     * here) and the reason through verifyApply; the dialog is dismissed on both the success path
     * and the error path.
     */
    private void submitCheck(int action, String reason) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理...");
        // Because the dialog can be cancelled, the user can hide it while the request is still
        // running; the callback dismisses it again when the request ends.
        progressDialog.setCancelable(true);
        progressDialog.show();
        replyApi.verifyApply(applyId, action, reason, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleReply((SimpleReplyEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                progressDialog.dismiss();
            }

            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
                    // Gives a caller that started this screen for a result RESULT_OK only after
                    // the server accepts the decision.
                    AddGroupCheckActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    resultDialog = new TipDialog(context);
                    // On a nonzero ret the screen stays open and shows the server's text in a
                    // TipDialog.
                    resultDialog.showInfo(entity.getText(), getResources().getString(R.string.i_know));
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView() {
        // Runs on API levels below 21 and from 23 upward, so levels 21 and 22 keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            StatusBarHelper.setDarkStatusBar(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller gets RESULT_CANCELED unless a decision
        // was accepted first.
        finish();
    }

}
