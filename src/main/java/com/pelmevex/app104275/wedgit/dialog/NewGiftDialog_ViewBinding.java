/*
 * Looks up four views of a NewGiftDialog by id and writes them into its fields, then nulls those
 * same fields on unbind. Each lookup uses Butter Knife's Utils.findRequiredViewAsType, which
 * throws naming the field if the id is absent or the view has another type.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class NewGiftDialog_ViewBinding implements Unbinder {
    private NewGiftDialog target;

    public NewGiftDialog_ViewBinding(NewGiftDialog target, View source) {
        this.target = target;

        target.btnLoginGet = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'btnLoginGet'", Button.class);
        target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageView.class);
        target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
        target.tv_gold_name = Utils.findRequiredViewAsType(source, R.id.tv_gold_name, "field 'tv_gold_name'", TextView.class);
    }

    @Override
    public void unbind() {
        NewGiftDialog target = this.target;
        // Clearing target first makes a second unbind throw here, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLoginGet = null;
        target.imv_close = null;
        target.tv_gold_num = null;
        target.tv_gold_name = null;
    }
}
