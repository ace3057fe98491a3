/*
 * A task-completion dialog on BaseDialog using the dialog_finish_task layout. Callers build it
 * with Factory.create or the constructor and chain the setters, each of which writes into a bound
 * view and returns the dialog. initViews saves getContext() for the bottom button, and
 * initListeners makes the close icon dismiss.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseDialog;
import com.pelmevex.app104275.util.UrlOpener;

public class FinishTaskDialog extends BaseDialog {
    private Context context;
    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_bottom)
    Button btnBottom;

    public FinishTaskDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_finish_task;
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
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The bottom button opens url with UrlOpener and the saved context, and the dialog stays open;
     * until this call the class gives the button no listener.
     */
    public FinishTaskDialog setBottomAction(final String url) {
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.openUrl(context, url, null);
            }
        });
        return this;
    }


    /**
     * 设置任务名称
     */

    public FinishTaskDialog setTaskName(String taskName) {
        // Concatenating with "" makes any value text, so null shows as the word null; the same
        // holds for the other setters.
        tvTaskName.setText("" + taskName);
        return this;
    }

    public FinishTaskDialog setSuccessText(String text) {
        tvSuccess.setText("" + text);
        return this;
    }

    public FinishTaskDialog setDescription(String des) {
        tvDes.setText("" + des);
        return this;
    }


    public static class Factory {
        public static FinishTaskDialog create(Context context) {
            return new FinishTaskDialog(context);
        }
    }

}
