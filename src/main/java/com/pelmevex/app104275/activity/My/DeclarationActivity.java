/*
 * Pre-fills the editor with the DECLARATION extra and restyles the save button whenever the text
 * differs from that starting value. Saving trims the text, posts it on the application bus and
 * closes the screen. The close button and back both leave without posting anything.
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

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat2.UserProfile;
import com.pelmevex.app104275.util.StringUtils;

/**
 * 说明: 编辑交友宣言
 * <p>
 * The dating declaration is only edited here. Saving hands the text back to the dating profile
 * editor as a UserProfile of type 10 on the bus; the editor sends it with the rest of the profile.
 */
public class DeclarationActivity extends BaseActivity {

    @BindView(R.id.edit_signature)
    EditText editDeclaration;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rl_finish)
    View rlFinish;

    /**
     * Baseline the watcher compares against to pick the save button's style.
     */
    private String originalDeclaration = "";

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        setSlidrCanBack();
        originalDeclaration = getIntent().getStringExtra("DECLARATION");
        // An empty extra is replaced by "" so the watcher's equals and setSelection have a string
        // to use.
        if (StringUtils.isEmpty(originalDeclaration)) {
            originalDeclaration = "";
        }
        editDeclaration.setHint("写一句交友宣言");
        editDeclaration.setText(originalDeclaration);
        // Puts the cursor at the end of the pre-filled text.
        editDeclaration.setSelection(originalDeclaration.length());
        editDeclaration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to the original gets the grey style, anything else the active one.
                if (originalDeclaration.equals(s.toString())) {
                    btnSave.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btnSave.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btnSave.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btnSave.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The declaration is sent as a UserProfile whose type is 10, with the text carried
                // in its nickname field; receivers on the bus read it that way.
                UserProfile profile = new UserProfile();
                profile.setType(10);
                // The text is trimmed before sending, so an entry of only spaces goes out as an
                // empty string.
                profile.setNickname(editDeclaration.getText().toString().trim());
                MyApplication.getBus().post(profile);
                hideKeyboard();
                finish();
            }
        });
        // Closing here posts nothing, so the previous screen keeps the declaration it had.
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes without posting and, unlike the close button, without calling hideKeyboard.
        finish();
    }
}
