/*
 * Dialog holding one bound button field. Its constructor neither inflates a layout nor binds
 * views.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import butterknife.BindView;

import com.pelmevex.app104275.R;

public class RemoveLBSDialog extends Dialog {
    @BindView(R.id.btn_sure)
    Button btnSure;
    protected RemoveLBSDialog(Context context) {
        super(context);
    }
}
