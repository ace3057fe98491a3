/*
 * Screen with an address field and a next button for a group identified by the "groupId" intent
 * extra. Tapping the address opens PickAddressActivity for a result with request code 100. The
 * returned place name then replaces the address text. initData binds views, reads the extra and
 * then wires the toolbar and click listeners, in that order.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;

public class NewGroupAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView addressView;
    private Button nextButton;
    private String groupId;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group_address);
        setSlidrCanBack();
        clearCurrentActivity();
        if (null != this.getIntent()) {
            groupId = this.getIntent().getStringExtra("groupId");
        }
        loadGlobalAd();
        initViewState();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addressView = (TextView) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    private void loadGlobalAd() {
        setupToolbar(toolbar, "");
        addressView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initViewState() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The next button has no action in this switch.
            case R.id.btn_next:
                break;
            case R.id.tv_address:
                // The picker opens only below Android M; on M and later a tap on the address does
                // nothing here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openAddressPicker();
                }
                break;
        }
    }


    private void openAddressPicker() {
        startActivityForResult(new Intent(this, PickAddressActivity.class), 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Latitude and longitude are read but only the name is shown. An empty or missing name
            // keeps the current address text.
            if (data != null && resultCode == RESULT_OK) {
                String address = data.getStringExtra("name");
                String latitude = data.getStringExtra("latitude");
                String longitude = data.getStringExtra("longitude");
                if (!TextUtils.isEmpty(address)) {
                    addressView.setText(address);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
