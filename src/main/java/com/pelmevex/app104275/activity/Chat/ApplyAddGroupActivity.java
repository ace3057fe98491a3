/*
 * Lets the user ask to join a group by typing a reason and sending it with a group id taken from
 * the launching intent. The intent also supplies an optional tip text. The commit button stays
 * unclickable until the reason field holds text. A commit posts the trimmed reason through
 * ForumApi, and a reply with ret 0 shows a dialog whose confirm button closes the screen. The back
 * button and system back both just finish.
 */
package com.pelmevex.app104275.activity.Chat;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.TipDialog;
import com.squareup.okhttp.Request;

public class ApplyAddGroupActivity extends BaseActivity {

    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.btn_commit)
    VariableStateButton btn_commit;
    @BindView(R.id.et_reason)
    EditText et_reason;
    /**
     * Created in initData and used only for the apply request.
     */
    private ForumApi<SimpleReplyEntity> groupRequester;
    /**
     * Read from the "add_gid" extra and sent unchanged; it is 0 when the extra is absent.
     */
    private int groupId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_add_group);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        groupRequester = new ForumApi<>();
        // This must come after ButterKnife.bind, because setting a click listener makes a view
        // clickable; doing it here keeps commit disabled while the reason is empty.
        btn_commit.setClickable(false);
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        // A missing or empty tip hides the tips view instead of showing a blank line.
        String tip = getIntent().getStringExtra("add_tips");
        groupId = getIntent().getIntExtra("add_gid", 0);
        if (!StringUtils.isEmpty(tip)) {
            tv_tips.setText(tip);
        } else {
            tv_tips.setVisibility(View.GONE);
        }
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so clearing the field disables commit again and
                // typing any character re-enables it.
                if (StringUtils.isEmpty(s.toString())) {
                    btn_commit.setClickable(false);
                } else {
                    btn_commit.setClickable(true);
                }
            }
        });
    }

    @OnClick({R.id.btn_commit, R.id.btn_back})
    public void onClick(View v) {
        if (v.getId()==R.id.btn_commit){
            loadGlobalAd();
        }else if (v.getId()==R.id.btn_back){
            finish();
        }
    }

    private void loadGlobalAd() {
        // The request carries the trimmed text, so leading and trailing spaces are never sent.
        String reason = et_reason.getText().toString().trim();
        groupRequester.applyAddGroup(groupId, reason, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleReply((SimpleReplyEntity) object);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
            }

            // onSuccess casts the reply and hands it here, and the base callback still sees it
            // first. Only ret 0 opens the dialog; any other ret leaves the screen open with no
            // further action in this method.
            public void handleReply(SimpleReplyEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0) {
                    final TipDialog dialog = new TipDialog(context);
                    dialog.setContent("", "");
                    dialog.show();
                    dialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before finish so the closing activity does
                            // not keep a showing window.
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void initView() {
        // The status bar styling applies below API 21 and from API 23 up; for example it runs on
        // 19 or 28 but is skipped on 21 and 22.
        if(Build.VERSION.SDK_INT < 21||Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            StatusBarHelper.setDarkStatusBar(this);
        }
    }

    @Override
    public void onBackPressed() {
        // This behaves the same as btn_back, ending the screen directly.
        finish();
    }
}
