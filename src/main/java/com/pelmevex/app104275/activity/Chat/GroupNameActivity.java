/*
 * Edits a group's name and returns it to the caller. The current name arrives as the "groupName"
 * extra and is shown with a live "length/16" counter. Confirm is usable only while the box is not
 * empty, and it sends the text back with RESULT_OK. Back asks before leaving if the text has
 * changed.
 */
package com.pelmevex.app104275.activity.Chat;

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

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private EditText nameEdit;
    private TextView countView;

    private Toolbar toolBar;

    /**
     * Set by the text watcher and cleared when the leave prompt is shown, so a second back press
     * closes the screen without asking again.
     */
    private boolean nameChanged;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_group_name);
        setSlidrCanBack();
        clearCurrentActivity();
        if(getIntent() != null) {
            String groupName = getIntent().getStringExtra("groupName");
            if(!TextUtils.isEmpty(groupName)) {
                nameEdit.setText(groupName);
                // Example: a name "Team" shows "4/16". This text is set before loadGlobalAd adds
                // the watcher, so the prefilled name does not count as a change.
                countView.setText(groupName.length() + "/" + 16);
            }
        }
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        countView = (TextView) findViewById(R.id.tv_name_num);
        confirmButton = (Button) findViewById(R.id.btn_sure);
    }

    private void loadGlobalAd() {
        setupToolbar(toolBar, "修改群名称");
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled even when a name was prefilled, and becomes enabled after the
        // first edit.
        setConfirmEnabled(false);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including one that puts the original text back, counts as a change for
                // the back prompt.
                nameChanged = true;
                if(s.length() == 0) {
                    setConfirmEnabled(false);
                }else{
                    setConfirmEnabled(true);
                }
                countView.setText(s.toString().length() + "/" + 16);
            }
        });

        nameEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                String name = nameEdit.getText().toString();
                if(!TextUtils.isEmpty(name)) {
                    // The new name is added to the intent that started this screen, under the same
                    // "groupName" key, and returned as the result.
                    setResult(RESULT_OK, getIntent().putExtra("groupName", name));
                    finish();
                }else {
                    Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        if(enabled) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        }else {
            confirmButton.setEnabled(false);
            // A disabled button is also drawn at 60% opacity so it looks inactive.
            confirmButton.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Resets the flag before showing the dialog. Its cancel button only closes the dialog, and
        // its confirm button closes the dialog and then the screen. The listeners are set again on
        // each prompt.
        if(nameChanged) {
            nameChanged = false;
            if(confirmDialog == null) {
                confirmDialog = new ConfirmDialog(context);
            }
            confirmDialog.showInfo("退出此次编辑？", "继续编辑", "退出");
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        }else {
            finish();
        }
    }

}
