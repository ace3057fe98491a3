/*
 * Lets a group's announcement be published or cleared. The current text arrives in the intent, the
 * user edits it, and the commit button asks for confirmation before ForumApi.updateGroupNotice
 * sends it. The TextWatcher keeps the commit button's enabled state and the contentChanged flag
 * current, and onBackPressed reads that flag to decide whether to ask before leaving. One
 * ConfirmDialog is created lazily and shared by the commit and back prompts, with its button
 * listeners replaced each time it is shown. A successful update posts a ChatEntry on the
 * application bus and closes the screen.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat.ChatEntry;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * 群编辑
 */
public class GroupAnnouncementEditActivity extends BaseActivity implements
        View.OnClickListener {

  private Toolbar toolbar;
  private EditText announcementEdit;
  private TextView commitButton;
  private ConfirmDialog dialog;
  /**
   * Set by the watcher on each text change. The prefilled announcement is set before the watcher
   * is attached, so opening the screen alone does not mark it changed.
   */
  private boolean contentChanged;
  /**
   * Read from the "groupId" int extra, and 0 when absent. It is sent with the update and carried
   * in the ChatEntry.
   */
  private int groupId;
  /**
   * Original announcement. When it is non-empty, the commit button stays enabled even for an empty
   * field, and that is how an announcement gets cleared.
   */
  private String announcement;
  private ForumApi<BaseResultEntity> groupApi;


  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_group_announcement_edit);
    setSlidrCanBack();
    // Views must be found before the text is prefilled below and before loadGlobalAd attaches
    // listeners to them.
    clearCurrentActivity();
    if (getIntent() != null){
      groupId = getIntent().getIntExtra("groupId",0);
      announcement = getIntent().getStringExtra("announcement");
      if (!TextUtils.isEmpty(announcement)){
        announcementEdit.setText(announcement);
      }else {
        setSubmitEnabled(false);
      }
    }
    loadGlobalAd();
  }

  private void clearCurrentActivity() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    announcementEdit = (EditText) findViewById(R.id.et_notice);
    commitButton = (TextView) findViewById(R.id.btn_commit);
  }

  private void loadGlobalAd() {
    setupToolbar(toolbar, "群公告");
    commitButton.setOnClickListener(this);
    announcementEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // Submit is off only when both the field and the original announcement are empty. With an
        // original of "abc" and the field erased, the button stays on and the commit becomes a
        // clear.
        contentChanged = true;
        if (TextUtils.isEmpty(s) && TextUtils.isEmpty(announcement)){
          setSubmitEnabled(false);
        }else {
          setSubmitEnabled(true);
        }
      }
    });


  }


  @Override
  protected void initView() {
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_commit:
        hideSoftKeyboard();
        // Captured when the button is pressed; the confirm listener sends this value, so the text
        // shown when the dialog opened is what gets submitted.
        final String content = announcementEdit.getText().toString();
        if (dialog == null){
          dialog = new ConfirmDialog(context);
        }
        if (TextUtils.isEmpty(content)){
          dialog.showInfo("确定要清空群公告？","确定","取消");
        }else {
          dialog.showInfo("该公告会通知全部群成员，是否发布？","发布","取消");
        }
        // Listeners are set after each showInfo, replacing any left on this shared dialog by an
        // earlier commit or back prompt.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            submitAnnouncement(content);
            dialog.dismiss();
          }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();
          }
        });
        break;
      default:
        break;
    }
  }

  private void submitAnnouncement(final String content) {
    if (groupApi == null){
      groupApi = new ForumApi<>();
    }
    groupApi.updateGroupNotice(groupId, content, new ApiResultCallback() {
      @Override public void onSuccess(Object entity) {
        handleResult((BaseResultEntity) entity);
      }

      @Override public void onError(Request request, Exception ex, int tag) {
        super.onError(request, ex, tag);
      }

      public void handleResult(BaseResultEntity entity){
        super.onSuccess(entity);
        // Only ret 0 counts as success. Any other value leaves the screen open with no toast here.
        if (entity.getRet() == 0){
          // The ChatEntry carries the new text to bus subscribers, or an empty string when the
          // announcement was cleared.
          ChatEntry chatEntry = new ChatEntry(groupId,content);
          MyApplication.getBus().post(chatEntry);
          if (TextUtils.isEmpty(content)){
            Toast.makeText(context, "清空群公告成功", Toast.LENGTH_SHORT).show();
          }else {
            Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
          }
          finish();
        }
      }

    });
  }

  private void setSubmitEnabled(boolean isEnabled) {
    if (isEnabled) {
      commitButton.setEnabled(true);
      commitButton.setAlpha(1.0f);
    } else {
      commitButton.setEnabled(false);
      // An alpha of 0.6 dims the disabled button.
      commitButton.setAlpha(0.6f);
    }
  }

  public void back(View view) {
    onBackPressed();
  }

  @Override public void onBackPressed() {
    hideSoftKeyboard();
    // The flag is reset before prompting, so a second back press after the dialog is dismissed
    // exits without asking.
    if (contentChanged) {
      contentChanged = false;
      if (dialog == null){
        dialog = new ConfirmDialog(context);
      }
      // Here the confirm button ("continue editing") only dismisses the dialog, and the cancel
      // button ("exit") finishes the activity.
      dialog.showInfo("退出此次编辑？","继续编辑","退出");
      dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
          finish();
        }
      });
    } else {
      finish();
    }
  }

  /**
   * 隐藏键盘
   */
  private void hideSoftKeyboard() {
    InputMethodManager inputMethodManager =
        (InputMethodManager) this.getSystemService (Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      // Hides the keyboard using the edit field's window token. A null service is skipped.
      inputMethodManager.hideSoftInputFromWindow(announcementEdit.getWindowToken(), 0);
    }
  }


}
