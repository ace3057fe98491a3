/*
 * Shows a form for a new chat room's name and introduction under a titled toolbar. Saving checks
 * only that the name is not empty, then shows one of two toasts. Nothing is sent and the screen
 * stays open either way.
 */
package com.pelmevex.app104275.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;

public class NewChatRoomActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText nameInput;
    private EditText introInput;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_chat_room);
        setSlidrCanBack();
        // The views must be looked up before loadGlobalAd, which passes the toolbar to
        // setupToolbar.
        clearCurrentActivity();
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        nameInput = (EditText) findViewById(R.id.edit_chat_room_name);
        introInput = (EditText) findViewById(R.id.edit_chat_room_introduction);
    }

    private void loadGlobalAd() {
        setupToolbar(toolbar, "创建群组");
    }
    public void back(View view) {
        finish();
    }
    /**
     * An empty name prompts for one. Any other name gets a message that only the server can create
     * groups. No request is made in either case.
     */
    public void save(View view) {
        String name = nameInput.getText().toString();
        introInput.getText().toString();
        if(TextUtils.isEmpty(name)){
            Toast.makeText(context,"请填写群名称",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context,"只有服务器才能创建群",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {

    }
}
