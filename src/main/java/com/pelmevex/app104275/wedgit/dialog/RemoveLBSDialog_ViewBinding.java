/*
 * Fills the btnSure button of a RemoveLBSDialog from the given view and clears it on unbind. The
 * lookup throws naming the field if the id is missing or is not a Button.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class RemoveLBSDialog_ViewBinding implements Unbinder {
    private RemoveLBSDialog target;

    public RemoveLBSDialog_ViewBinding(RemoveLBSDialog target, View source) {
        this.target = target;

        target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    }

    @Override
    public void unbind() {
        RemoveLBSDialog target = this.target;
        // Unbind may run only once, and a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSure = null;
    }
}
