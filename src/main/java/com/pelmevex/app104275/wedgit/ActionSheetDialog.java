/*
 * A bottom sheet with two text items and a cancel row. The constructor inflates the layout and
 * wires only cancel. The caller sets the texts and listeners, which decide on their own whether to
 * dismiss. Each time the dialog starts, its window is pinned to the bottom at full width with a
 * slide animation.
 */
package com.pelmevex.app104275.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * 功能：从底部弹出的两项选择框（加一个取消）
 * <p>
 * The two items dismiss nothing by themselves; the callers' listeners decide. Cancel dismisses.
 */
public class ActionSheetDialog extends Dialog {

    protected Context context;
    private TextView firstItem;
    private TextView secondItem;

    public ActionSheetDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Inflates with no parent, so the layout's own root size is ignored. onStart sets the
        // window size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null, false);
        setContentView(view);
        firstItem = (TextView) view.findViewById(R.id.tv_sheet_first);
        secondItem = (TextView) view.findViewById(R.id.tv_sheet_second);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping outside cancels, the same as the cancel row.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than the constructor, so every showing gets the bottom, full-width
        // placement.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.AnimBottom);
        }
    }

    /**
     * May be called before or after show(). Null listeners in setItemClickListeners leave an item
     * with no action.
     */
    public void setItems(String first, String second) {
        firstItem.setText(first);
        secondItem.setText(second);
    }

    public void setItemClickListeners(View.OnClickListener firstListener, View.OnClickListener secondListener) {
        firstItem.setOnClickListener(firstListener);
        secondItem.setOnClickListener(secondListener);
    }

    /**
     * Exposed so callers can restyle or hide a single item.
     */
    public TextView getFirstItem() {
        return firstItem;
    }

    public TextView getSecondItem() {
        return secondItem;
    }
}
