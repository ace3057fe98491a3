/*
 * Shows a title, a message and up to three stacked text buttons, all built in code. Each button is
 * added with a one-pixel divider directly above it, and setButton relies on that order to hide a
 * button together with its divider. The show methods set all texts and button visibility on every
 * call, so a reused dialog never keeps a button from an earlier call. Custom click listeners,
 * however, stay in place between calls.
 */
package com.pelmevex.app104275.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：红包 / 金币提示框：标题、内容和竖排的两个或三个按钮
 * <p>
 * Every button dismisses the dialog until the caller sets its own listener. An empty title hides
 * the title line.
 */
public class RedPacketDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;

    public RedPacketDialog(Context context) {
        super(context, R.style.DialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ScreenUtil.dp2px(context, 20);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView);

        // The colors rank the buttons: orange for the first, then a darker and a lighter grey.
        firstButton = addButton(context, root, Color.parseColor("#FF6633"));
        secondButton = addButton(context, root, Color.parseColor("#666666"));
        thirdButton = addButton(context, root, Color.parseColor("#999999"));
        // A 280dp minimum keeps the box from shrinking to fit short texts.
        root.setMinimumWidth(ScreenUtil.dp2px(context, 280));
        setContentView(root);
    }

    private TextView addButton(Context context, LinearLayout root, int color) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The divider is added before the button, so it always sits at the button's index minus
        // one.
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        // This is the default action only. The set...ButtonListener methods replace it, so a
        // custom listener has to dismiss the dialog itself if that is wanted.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full-width rows 48dp tall.
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(context, 48)));
        return button;
    }

    private void setButton(TextView button, String text) {
        // Only null hides the button; an empty string leaves an empty but visible, tappable row.
        boolean visible = text != null;
        button.setText(text);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Finds the divider by its position in the parent. Reordering the divider and button in
        // addButton would make this hide the wrong view.
        View divider = ((LinearLayout) button.getParent()).getChildAt(((LinearLayout) button.getParent()).indexOfChild(button) - 1);
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setTexts(String title, String content) {
        titleView.setText(title);
        // A null or empty title hides the title line; the content is always shown, even when
        // empty.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
    }

    public void showWithTwoButtons(String title, String content, String first, String second) {
        setTexts(title, content);
        setButton(firstButton, first);
        setButton(secondButton, second);
        // The third row is hidden explicitly so it does not keep the text and visibility from an
        // earlier three-button call.
        setButton(thirdButton, null);
        show();
    }

    public void showWithThreeButtons(String title, String content, String first, String second, String third) {
        setTexts(title, content);
        setButton(firstButton, first);
        setButton(secondButton, second);
        setButton(thirdButton, third);
        show();
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Replaces this button's default dismiss listener.
     */
    public void setFirstButtonListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setThirdButtonListener(View.OnClickListener listener) {
        thirdButton.setOnClickListener(listener);
    }
}
