/*
 * Fills the five view fields of a NewGiftGetDialog from the inflated layout and clears them on
 * unbind. The lookups fail at bind time with the field name if any id or type does not match.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog_ViewBinding implements Unbinder {
    private NewGiftGetDialog target;

    public NewGiftGetDialog_ViewBinding(NewGiftGetDialog target, View source) {
        this.target = target;

        target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
        target.imvGift = Utils.findRequiredViewAsType(source, R.id.imv_gift, "field 'imvGift'", ImageView.class);
        target.txGoldNum = Utils.findRequiredViewAsType(source, R.id.tx_gold_num, "field 'txGoldNum'", TextView.class);
        // The layout's btn_login_get button is stored as imvEnterShop. The dialog's listener uses
        // it to open the shop URL.
        target.imvEnterShop = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'imvEnterShop'", Button.class);
        target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'llGold'", AutoLinearLayout.class);
    }

    @Override
    public void unbind() {
        NewGiftGetDialog target = this.target;
        // A null target means unbind already ran, so calling it again throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvClose = null;
        target.imvGift = null;
        target.txGoldNum = null;
        target.imvEnterShop = null;
        target.llGold = null;
    }
}
