/*
 * Shows a group's announcement and its time from intent extras, and shows the edit button only to
 * group admins. Edit passes the displayed text and the group id to the edit screen. The screen
 * registers on the app bus, closes when a ChatEntry event arrives, and unregisters in onDestroy.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat.ChatEntry;
import com.pelmevex.app104275.util.TextFormatUtil;

public class GroupAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView noticeView,recordView;
    private TextView editButton;
    private int groupId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Views are bound first because the extras below are written straight into them.
        clearCurrentActivity();
        if (null != getIntent()){
            // groupId falls back to 0 when the extra is missing.
            groupId = getIntent().getIntExtra("groupId",0);
            String announcement = getIntent().getStringExtra("announcement");
            String noticeAt = getIntent().getStringExtra("noticeAt");
            int is_admin = getIntent().getIntExtra("is_admin",0);
            // Empty or missing extras leave the layout's own text in place; the announcement is
            // run through TextFormatUtil before it is displayed.
            if (!TextUtils.isEmpty(announcement)){
                noticeView.setText(TextFormatUtil.formatText(context, noticeView, announcement));
            }
            if (!TextUtils.isEmpty(noticeAt)){
                recordView.setText(noticeAt);
            }
            // Only is_admin 1 shows the edit button; 0, a missing extra or any other value hides
            // it.
            if (is_admin == 1){
                editButton.setVisibility(View.VISIBLE);
            }else {
                editButton.setVisibility(View.GONE);
            }
        }
        loadGlobalAd();
        setupExtras();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        editButton = (TextView) findViewById(R.id.btn_edit);
        recordView = (TextView) findViewById(R.id.tv_record);
    }

    private void loadGlobalAd() {
        setupToolbar(toolbar, "群公告");
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_edit:
                Intent intent = new Intent(GroupAnnouncementActivity.this,GroupAnnouncementEditActivity.class);
                // Sends the text as displayed, after formatting, as the starting announcement for
                // the edit screen.
                intent.putExtra("announcement",noticeView.getText().toString());
                intent.putExtra("groupId" ,groupId);
                startActivity(intent);
                break;
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(ChatEntry chatEntry){
        finish();
    }

    private void setupExtras() {
    }

    @Override
    protected void initView() {

    }
}
