package com.pelmevex.app104275.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;

/**
 * 说明: 密码修改成功
 * <p>
 * Shown once SetNewPasswordActivity has reset the password (and updated the cached login). Both the
 * back button and the confirm button just close it; the user lands on the screen that started the
 * reset (the login or the account settings screen) and signs in with the new password there.
 */
public class PswUpdateSuccessActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.btn_confirm)
    VariableStateButton btnConfirm;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_psw_update_success);
        ButterKnife.bind(this);
        setSlidrCanBack();
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        rlFinish.setOnClickListener(close);
        btnConfirm.setOnClickListener(close);
    }
}
