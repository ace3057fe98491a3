/*
 * Fills the two buttons and the description text of a RankLowDialog from the layout and nulls them
 * on unbind. A missing id or type mismatch throws naming the field.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class RankLowDialog_ViewBinding implements Unbinder {
    private RankLowDialog target;

    public RankLowDialog_ViewBinding(RankLowDialog target, View source) {
        this.target = target;

        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    }

    @Override
    public void unbind() {
        RankLowDialog target = this.target;
        // Once target is null, a repeated unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_left = null;
        target.btn_right = null;
        target.tv_des = null;
    }
}
