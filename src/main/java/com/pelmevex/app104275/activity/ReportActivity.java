/*
 * Collects a report reason from the user and sends it to the server together with the ids the
 * launching screen passed in. initData builds the screen and reads the ids from the intent, and
 * the commit button then drives the request through the flow below. If the trimmed text is empty,
 * only a toast appears. Otherwise reportApi.reportContent runs, the close button is disabled until
 * the request ends, and a reply with ret 0 shows a success toast and closes the screen. Every exit
 * goes through finish, which hides the soft keyboard first.
 */
package com.pelmevex.app104275.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * 举报类
 */

public class ReportActivity extends BaseActivity {
    /**
     * Holds the typed reason, which is trimmed before the empty check. Its window token is also
     * used to hide the keyboard in finish.
     */
    @BindView(R.id.edit_report_reason)
    EditText edit_reportReason;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Close button; it is disabled while a report request is in flight, so the screen stays put
     * until onAfter re-enables it.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    /**
     * Intent extra keys. Callers put int values under them, and any key that is missing is read
     * back as 0.
     */
    public static final String USER_ID = "user_id";
    public static final String BELONG_ID = "belong_id";
    public static final String TYPE = "type";
    public static final String EXTEND_ID = "extend_id";
    public static final String BELONG_TYPE = "belong_type";
    /**
     * Created once in initData and reused for every commit click.
     */
    private SystemApi<SimpleReplyEntity> reportApi;
    private int userId;
    private int belongId;
    private int reportType;
    private int extendId;
    private int belongType;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // setSupportActionBar has to come before clearCurrentActivity, which calls
        // getSupportActionBar and needs the toolbar already installed.
        setSupportActionBar(toolbar);
        reportApi = new SystemApi<>();
        // All five ids use 0 as the default, so a caller that omits one sends 0 for it.
        userId = getIntent().getIntExtra(USER_ID, 0);
        belongType = getIntent().getIntExtra(BELONG_TYPE, 0);
        reportType = getIntent().getIntExtra(TYPE, 0);
        belongId = getIntent().getIntExtra(BELONG_ID, 0);
        extendId = getIntent().getIntExtra(EXTEND_ID, 0);
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }


    /**
     * No ids are listed here; the binding class attaches this method to both rl_finish and
     * rl_commit, and the switch tells them apart.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_commit:
                loadGlobalAd();
                break;
        }
    }

    /**
     * The reason is trimmed before the check, so input such as "   " becomes empty and only
     * produces the toast.
     */
    private void loadGlobalAd() {
        String reportReason = edit_reportReason.getText().toString().trim();
        if (StringUtils.isEmpty(reportReason)) {
            Toast.makeText(context, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Arguments are passed in this order: userId, reason, belongType, reportType,
            // belongId, extendId.
            reportApi.reportContent(userId, reportReason, belongType, reportType, belongId, extendId, new
                            ApiResultCallback<SimpleReplyEntity>() {
                                @Override
                                public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                                    handleReply(simpleReplyEntity);
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    // onBefore disables close for the length of the request, and
                                    // onAfter turns it back on whatever the outcome.
                                    rl_finish.setEnabled(false);
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    rl_finish.setEnabled(true);
                                }

                                // Forwards to the base onSuccess, then acts only when ret is 0: it
                                // shows the success string and closes the screen. Any other ret
                                // leaves the screen open with no message from this method.
                                public void handleReply(SimpleReplyEntity reportReplyEntity) {
                                    super.onSuccess(reportReplyEntity);
                                    if (reportReplyEntity.getRet() == 0) {
                                        Toast.makeText(getApplicationContext(), "" + getString(R.string.report_success_tip), Toast
                                                .LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            });
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish, while the edit text still has a window
        // token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit_reportReason.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the overridden finish so the keyboard is hidden on this path too.
        finish();
    }
}
