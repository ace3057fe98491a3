/*
 * Full-screen gift dialog that shows a gold amount and a button leading to a shop page. Callers
 * chain setGoldNum and setShopUrl on a Factory-made instance, then call showDialog. goldNum is
 * read only in initData, so it must be set before the views are initialised. shopUrl is read only
 * when the button is clicked. configureDialog sizes and dims the window, and initListeners wires
 * the close and shop actions. Both actions end by dismissing the dialog.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog extends BaseFragment {
    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.imv_gift)
    ImageView imvGift;
    @BindView(R.id.tx_gold_num)
    TextView txGoldNum;

    @BindView(R.id.btn_login_get)
    Button imvEnterShop;
    @BindView(R.id.ll_gold)
    AutoLinearLayout llGold;

    private String shopUrl;
    private String goldNum;

    /**
     * create only constructs the dialog, so shopUrl and goldNum stay null until the setters run.
     */
    public static class Factory {
        public static NewGiftGetDialog create() {
            NewGiftGetDialog dialog = new NewGiftGetDialog();
            return dialog;
        }
    }

    @Override
    protected void configureDialog(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Sizing the window to the display's pixel width and height makes the dialog cover the
        // whole screen, for example 1080 by 1920.
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window attributes are read, changed and then set back, because only that last step
        // applies dimAmount 0.65, which darkens what lies behind the dialog.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.65f;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected void initData() {
        // Concatenating with an empty string turns a null goldNum into the text "null" instead of
        // throwing.
        txGoldNum.setText("" + goldNum);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_gift_get;
    }

    public void showDialog(android.support.v4.app.FragmentManager manager) {

        // The tag "newGiftGet" is the name this fragment gets inside the given FragmentManager.
        this.show(manager, "newGiftGet");
    }

    @Override
    protected void initListeners() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imvEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop URL is opened before the dismiss. If setShopUrl was never called, a
                // null url is passed on to UrlOpener.
                UrlOpener.openUrl(getContext(), shopUrl, null);
                dismiss();
            }
        });
    }

    /**
     * Each setter returns this so calls can chain, for example
     * create().setGoldNum("100").setShopUrl(url).showDialog(fm).
     */
    public NewGiftGetDialog setShopUrl(String url) {
        shopUrl = url;
        return this;
    }

    public NewGiftGetDialog setGoldNum(String goldNum) {
        this.goldNum = goldNum;
        return this;
    }
}
