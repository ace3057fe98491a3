/*
 * Simple hint dialog with a title, a content text and confirm and cancel buttons. The constructor
 * inflates the layout, binds the views, sizes the window and attaches the click handlers. Callers
 * then fill the texts with setTitleAndContent and setButtons before showing it. Each button calls
 * the optional listener and then dismisses the dialog, whether or not a listener is set.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

public class UmengDialog extends Dialog {
    /**
     * May stay null. It is set only by setButtons, and the click handlers check it.
     */
    public ButtonClickListener listener;
    Context context;
    @BindView(R.id.dialog_title)
    TextView dialog_title;
    @BindView(R.id.dialog_content)
    TextView dialog_content;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;

    public UmengDialog(Context context) {
        // 设置Dialog的主题样式，覆写默认Dialog样式
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_normal_hint, null, false);
        setContentView(view);
        // Binding has to follow inflation, and initListener has to follow binding, because the
        // button fields are null until bind runs.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        // 设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // The window is the screen width minus 36dp and is centered. At 3x density on a 1080 px
        // screen that is 1080 - 108 = 972 px.
        window.setLayout(ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 36f), ViewGroup.LayoutParams.WRAP_CONTENT);
        initListener();
    }

    public void setTitleAndContent(String title, String content) {
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    public void setButtons(String confirm, String cancel,
                           ButtonClickListener buttonClickListener) {
        btnSure.setText(confirm);
        btnCancel.setText(cancel);
        listener = buttonClickListener;
    }

    private void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel(view);
                }
                UmengDialog.this.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(view);
                }
                UmengDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    /**
     * Callback for the two buttons. It gets the clicked view and runs before the dialog dismisses.
     */
    public interface ButtonClickListener {
        void onConfirm(View view);

        void onCancel(View view);
    }


}
