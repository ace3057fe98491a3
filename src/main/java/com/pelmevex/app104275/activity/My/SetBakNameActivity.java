/*
 * Edits a memo name for one user. The launching intent supplies the current name, the user id and
 * a first-enter flag. The finish button is enabled only when the text qualifies, and tapping it
 * sends setMemo with the trimmed text. On a zero ret, the new name is posted on the application
 * bus as a TextHolder and the screen closes; otherwise the reply's text is shown in a long toast.
 */
package com.pelmevex.app104275.activity.My;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.info.TextHolder;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

public class SetBakNameActivity extends BaseActivity {

    @BindView(R.id.bak_name_toolbar)
    Toolbar bak_name_toolbar;
    @BindView(R.id.et_bak_name)
    EditText et_bak_name;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.rl_cancel)
    TextView rl_cancel;

    private int userId;
    private String originalName;
    /**
     * In first-enter mode the button starts enabled, and any non-empty text keeps it enabled.
     * Otherwise the text must differ from originalName.
     */
    private boolean firstEnter;

    private UserApi2<SimpleReplyEntity> saveRequest;

    @Override
    protected void initView() {
        // The dark status bar is applied on every API level except 21 and 22.
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            StatusBarHelper.setDarkStatusBar(this);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_set_bak_name);
        setSlidrCanBack();
        // Binding runs after setContentView so the annotated views exist. Everything below uses
        // the bound fields.
        ButterKnife.bind(this);

        setSupportActionBar(bak_name_toolbar);
        bak_name_toolbar.setContentInsetsAbsolute(0,0);
        saveRequest = new UserApi2<>();
        // Absent extras leave a null name, user id 0 and false. If reading the intent throws, the
        // catch sets an empty name with the same id and flag.
        try {
            if (getIntent() != null) {
                originalName = getIntent().getStringExtra("user_name");
                userId = getIntent().getIntExtra("user_id", 0);
                firstEnter = getIntent().getBooleanExtra("first_enter", false);
            }
        } catch (Exception e) {
            originalName = "";
            userId = 0;
            firstEnter = false;
        }
        et_bak_name.requestFocus();
        et_bak_name.setText(originalName);
        // Puts the cursor after the prefilled name.
        et_bak_name.setSelection(et_bak_name.getText().length());
        // Before any typing, the state depends only on firstEnter. The button is disabled outside
        // first-enter mode because the text still equals the original name.
        updateFinishButton(firstEnter);
        et_bak_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (firstEnter) {
                    if (StringUtils.isEmpty(str)) {
                        updateFinishButton(false);
                    } else {
                        updateFinishButton(true);
                    }
                } else {
                    // Compares the untrimmed text while saving trims it. With original "Tom",
                    // typing "Tom " enables the button and sends "Tom".
                    if (str.equals(originalName)) {
                        updateFinishButton(false);
                    } else {
                        updateFinishButton(true);
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_cancel,R.id.tv_finish})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.tv_finish:
                clearCurrentActivity();
                break;
        }
    }

    private void clearCurrentActivity() {
        // The same trimmed value is sent to setMemo and, on success, posted on the bus.
        final String bakName = et_bak_name.getText().toString().trim();
        saveRequest.setMemo(userId, bakName, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                this.handleReply(entity);
            }

            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // A ret of 0 counts as success. Any other ret keeps the screen open and shows the
                // reply's text.
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new TextHolder(bakName));
                    finish();
                } else {
                    Toast.makeText(SetBakNameActivity.this, entity.getText(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int resultCode) {
                // Request errors reach only the base callback. The screen stays open with the text
                // unchanged.
                super.onError(request, e, resultCode);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void updateFinishButton(boolean isEnable) {
        if (isEnable) {
            tv_finish.setEnabled(true);
            tv_finish.setTextColor(getResources().getColor(R.color.color_vice));
        } else {
            tv_finish.setEnabled(false);
            int color = getResources().getColor(R.color.color_vice);
            // The disabled look uses the same color at alpha 153 of 255, about 60% opacity.
            tv_finish.setTextColor(Color.argb(153, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
