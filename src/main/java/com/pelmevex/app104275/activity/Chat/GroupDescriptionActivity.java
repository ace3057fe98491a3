/*
 * Edits a group description and hands it back to the caller as an activity result rather than
 * sending it anywhere. The text arrives in the "description" extra. A watcher keeps the confirm
 * button state, the "n/300" counter and the contentChanged flag current. Confirming returns the
 * launching intent with a "groupDescription" extra under RESULT_OK. Back with unsaved edits shows
 * one lazily created ConfirmDialog before closing.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;

/**
 * 群编辑
 */
public class GroupDescriptionActivity extends BaseActivity implements
        View.OnClickListener {

  private Toolbar toolbar;
  private EditText descriptionEdit;
  private TextView countText;
  private Button sureButton;
  private ConfirmDialog dialog;
  private boolean contentChanged;
  private String groupId;


  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_group_description);
    setSlidrCanBack();
    clearCurrentActivity();
    if (getIntent() != null){
      groupId = getIntent().getStringExtra("groupId");
      String groupDescription = getIntent().getStringExtra("description");
      if (!TextUtils.isEmpty(groupDescription)){
        descriptionEdit.setText(groupDescription);
        // The counter shows the length against 300; a 25-character text gives "25/300".
        countText.setText(groupDescription.length() + "/300");
      }
    }
    loadGlobalAd();
  }

  private void clearCurrentActivity() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    sureButton = (Button) findViewById(R.id.btn_sure);
    descriptionEdit = (EditText) findViewById(R.id.et_group_description);
    countText = (TextView) findViewById(R.id.tv_description_num);
  }

  private void loadGlobalAd() {
    setupToolbar(toolbar, "群介绍");
    sureButton.setOnClickListener(this);
    // This runs after the prefill, so the button starts disabled even when a description was
    // passed in, and it turns on with the first edit.
    setSubmitEnabled(false);
    descriptionEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override public void afterTextChanged(Editable s) {
        // The prefill happens before this watcher is attached, so only user edits set
        // contentChanged.
        contentChanged = true;
        if(s.length() == 0){
          setSubmitEnabled(false);
        }else{
          setSubmitEnabled(true);
        }
        countText.setText(s.toString().length() + "/" + 300);
      }
    });
  }


  @Override
  protected void initView() {
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_sure:
        String groupDescription = descriptionEdit.getText().toString();
        if (!TextUtils.isEmpty(groupDescription)){
          // The caller's own intent is reused as the result, with the new text added as
          // "groupDescription".
          setResult(Activity.RESULT_OK,getIntent().putExtra("groupDescription",groupDescription));
          finish();
        }else {
          // Empty text is also rejected here with a toast, although the watcher already disables
          // the button for empty text.
          Toast.makeText(context, "请输入群介绍", Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        break;
    }
  }

  private void setSubmitEnabled(boolean isEnabled) {
    if (isEnabled) {
      sureButton.setEnabled(true);
      sureButton.setAlpha(1.0f);
    } else {
      sureButton.setEnabled(false);
      sureButton.setAlpha(0.6f);
    }
  }

  public void back(View view) {
    onBackPressed();
  }

  @Override public void onBackPressed() {
    if (contentChanged) {
      // Reset before prompting, so a second back press after the dialog is dismissed leaves
      // without asking.
      contentChanged = false;
      if (dialog == null){
        dialog = new ConfirmDialog(context);
      }
      dialog.showInfo("退出此次编辑？","继续编辑","退出");
      // Confirm ("continue editing") only dismisses the dialog; cancel ("exit") closes the screen.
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

}
