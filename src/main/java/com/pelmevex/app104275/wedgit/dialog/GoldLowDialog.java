/*
 * A dialog on BaseDialog with the dialog_gold_low layout, a description and two buttons.
 * initListeners makes the left button dismiss. The right button gets its action only from
 * setRightAction, which opens the given URL through UrlOpener with the context saved in initViews
 * and then dismisses.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseDialog;
import com.pelmevex.app104275.util.UrlOpener;

public class GoldLowDialog extends BaseDialog {
    Context context;
    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;

    public GoldLowDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_low;
    }

    @Override
    protected void initViews() {
        context = getContext();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public GoldLowDialog setDescription(String des) {
        // "" + des turns a null into the text null, and the method returns the dialog for
        // chaining.
        tv_des.setText("" + des);
        return this;
    }

    /**
     * Calling this again replaces the earlier click listener, so only the last URL is opened.
     */
    public GoldLowDialog setRightAction(final String url) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.openUrl(context, url, null);
                dismiss();
            }
        });
        return this;
    }

    public static class Factory {
        public static GoldLowDialog create(Context context) {
            return new GoldLowDialog(context);
        }
    }

}
