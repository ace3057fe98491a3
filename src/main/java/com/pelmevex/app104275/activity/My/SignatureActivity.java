/*
 * Edits the user's signature text. The current value arrives as an intent extra and is placed in
 * the editor, and a text watcher restyles the save button whenever the text differs from it.
 * Tapping save disables the button and sends the text through editUser. On ret 0 the cached
 * current user is updated and saved, an UserInfoChangedEvent is posted on the application bus, and
 * the screen closes; an error or a non-zero ret re-enables the button.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.UserInfoChangedEvent;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

/**
 * 说明: 修改个性签名页
 */
public class SignatureActivity extends BaseActivity {

    /**
     * Intent extra key that callers use to pass in the current signature.
     */
    public static final String SIGNATURE_TAG = "signature";

    @BindView(R.id.edit_signature)
    EditText edit_signature;
    @BindView(R.id.btn_save)
    Button btn_save;

    private UserApi2<SimpleReplyEntity> saveRequest;
    private String originalSignature = "";



    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        originalSignature = getIntent().getStringExtra(SIGNATURE_TAG);
        // An extra that StringUtils.isEmpty reports as empty is replaced by "", which is the
        // baseline afterTextChanged compares the edited text against.
        if (StringUtils.isEmpty(originalSignature)) {
            originalSignature = "";
        }
        edit_signature.setText(originalSignature);
        saveRequest = new UserApi2<>();
        // A non-empty starting value gets the active button style at once; the watcher restyles
        // the button on the first edit.
        if (!StringUtils.isEmpty(originalSignature)) {
            btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
            btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        clearCurrentActivity();
    }


    private void clearCurrentActivity() {
        // Only afterTextChanged acts: text equal to the original gets the grey style, and any
        // other text gets the active style. Example: with original "hi", typing "hi!" shows the
        // active style, and deleting the "!" greys the button again.
        edit_signature.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newName = s.toString();
                if (originalSignature.equals(newName)) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
                }


            }
        });


    }

    @OnClick({R.id.btn_save, R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The button is made unclickable before sending so repeated taps cannot send a
                // second save; the callbacks restore it on error or a non-zero ret.
                btn_save.setClickable(false);
                loadGlobalAd();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }


    private void loadGlobalAd() {
        // Captured as final so the success handler stores exactly the text that was sent, even if
        // the editor changes meanwhile.
        final String content = "" + edit_signature.getText().toString();
        saveRequest.editUser(3, content, new ApiResultCallback() {

            @Override
            public void onSuccess(Object object) {
                handleResult((SimpleReplyEntity) object);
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
            public void onError(Request request, Exception e, int errorCode) {
                btn_save.setClickable(true);
            }

            public void handleResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {

                    try {
                        // Updates the cached current user, persists it, notifies bus subscribers
                        // and closes the screen. An exception anywhere in this block is swallowed,
                        // and the screen then stays open with the button unclickable.
                        UserDataEntity userDataEntity = UserSession.getInstance().getCurrentUser();
                        userDataEntity.setSign(content);
                        userDataEntity.save();
                        MyApplication.getBus().post(new UserInfoChangedEvent());
                        finish();
                    } catch (Exception e) {

                    }

                } else {
                    btn_save.setClickable(true);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes without saving, and any edit is discarded.
        finish();
    }

}
