/*
 * Copies five required views of a LevelUpDialog layout into the dialog's fields and later clears
 * them. The constructor finds each view by resource id under the given source view and casts it to
 * its widget type. unbind drops the held target and nulls the same five fields, so binding again
 * needs a new instance of this class.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class LevelUpDialog_ViewBinding implements Unbinder {
    private LevelUpDialog target;

    public LevelUpDialog_ViewBinding(LevelUpDialog target, View source) {
        this.target = target;

        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvLevelNickname = Utils.findRequiredViewAsType(source, R.id.tv_level_nickname, "field 'tvLevelNickname'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    }

    @Override
    public void unbind() {
        LevelUpDialog target = this.target;
        // A second unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLevel = null;
        target.tvLevelNickname = null;
        target.tvRank = null;
        target.btnLeft = null;
        target.btnRight = null;
    }
}
