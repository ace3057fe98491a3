/*
 * Shows the new-user gift offer as a full-screen, dimmed DialogFragment. onCreateView inflates and
 * binds the layout. initData then labels the button by login state, swaps in the configured gold
 * name and attaches the listeners. The button dismisses the offer and then either opens
 * NewGiftGetDialog with giftBackStr and mallUrl for a logged-in user, or stores them in
 * MyApplication and opens LoginActivity. onStart sizes and styles the window each time the
 * fragment starts.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.entity.gold.JudgeNewGiftEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;

/**
 * NewGiftDialog
 * <p>
 * 新用户礼包弹窗
 */

public class NewGiftDialog extends DialogFragment {


    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.tv_gold_name)
    TextView tv_gold_name;
    @BindView(R.id.btn_login_get)
    Button btnLoginGet;

    /**
     * Passed on unchanged to NewGiftGetDialog or to the stored entity; this class never parses
     * them.
     */
    private String giftBackStr;
    private String mallUrl;

    public NewGiftDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog here only carries the theme. The content comes from onCreateView and the
        // window size from onStart.
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getContext(), R.layout.dialog_new_gift, container);
        ButterKnife.bind(this, view);
        initData();

        return view;
    }

    private void initData() {
        // Login state is read once, when the view is built, so the label does not follow a login
        // that happens while the dialog is open. The click handler checks the state again.
        if (UserSession.getInstance().isLoggedIn()) {
            btnLoginGet.setText("立即领取");
        } else {
            btnLoginGet.setText("登录领取");
        }
        // The layout's default name stays unless base settings are loaded and the configured gold
        // name is non-empty.
        if (AppConfig2.getInstance().getBaseSettingData() != null && !StringUtils.isEmpty(AppConfig2.getInstance().getGoldName())) {
            tv_gold_name.setText(AppConfig2.getInstance().getGoldName());
        }
        initListeners();
    }

    private void initListeners() {
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        btnLoginGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before either branch runs, so the offer is gone by the time the next
                // dialog or the login screen appears.
                dismiss();
                if (UserSession.getInstance().isLoggedIn()) {
                    NewGiftGetDialog.Factory.create()
                            .setGoldNum(giftBackStr)
                            .setShopUrl(mallUrl)
                            .showDialog(getFragmentManager());
                } else {

                    // Stored in MyApplication so that the gift values outlive this dialog and are
                    // available after login.
                    JudgeNewGiftEntity.DataEntity entity = new JudgeNewGiftEntity.DataEntity();
                    entity.setGift_back_str(giftBackStr);
                    entity.setMall_url(mallUrl);
                    MyApplication.getInstance().setJudgeNewData(entity);

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog and its window exist. The window is stretched
        // to the full display size in pixels.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().     getMetrics(metric);

        getDialog()
                .getWindow()
                .setLayout(metric.widthPixels, metric.heightPixels);
        // ColorDrawable(0) is fully transparent, and a dimAmount of 0.65 darkens whatever lies
        // behind the window.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.65f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }

}
