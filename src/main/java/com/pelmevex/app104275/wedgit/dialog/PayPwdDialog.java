/*
 * Asks for a payment password under a formatted amount, with the layout built in code rather than
 * inflated. show clears old digits, shows the window, then focuses the password field and raises
 * the keyboard. dismiss hides the keyboard before the window goes away. The caller reads or
 * listens to the input through getPayPwdEditText.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.PayPwdEditText;

import java.util.Locale;

/**
 * 功能：输入支付密码的对话框：金额和 6 位密码框，每次打开时清空密码
 */
public class PayPwdDialog extends Dialog {

    private TextView amountView;
    private PayPwdEditText payPwdEditText;

    public PayPwdDialog(Context context) {
        super(context, R.style.DialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ScreenUtil.dp2px(context, 20);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText("请输入支付密码");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#222222"));
        root.addView(titleView);

        amountView = new TextView(context);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        amountView.setTextColor(Color.parseColor("#222222"));
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10dp above the amount and 20dp below it, separating it from the title and the password
        // field.
        amountParams.topMargin = pad / 2;
        amountParams.bottomMargin = pad;
        root.addView(amountView, amountParams);

        payPwdEditText = new PayPwdEditText(context);
        root.addView(payPwdEditText, new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 270),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        if (getWindow() != null) {
            // Asks for the keyboard to be visible when the window gets focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setAmount(float amount) {
        // Two decimals in the default locale. For example, 12.5 becomes ¥12.50, or ¥12,50 where
        // the locale uses a decimal comma.
        amountView.setText(String.format(Locale.getDefault(), "¥%.2f", amount));
    }

    public PayPwdEditText getPayPwdEditText() {
        return payPwdEditText;
    }

    @Override
    public void show() {
        // Clearing before showing means a reopened dialog never shows digits from the last
        // attempt.
        payPwdEditText.clearText();
        super.show();
        // Focus and the keyboard request come after super.show, since the field has to be in a
        // shown window to take focus.
        payPwdEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(payPwdEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hidden before super.dismiss, while the field's window token is still valid.
            imm.hideSoftInputFromWindow(payPwdEditText.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
