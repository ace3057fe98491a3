/*
 * Fills the cancel, camera and album views of a PhotoDialog from the inflated layout and nulls
 * them again on unbind. A missing id or wrong view type makes the constructor throw with the field
 * name.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PhotoDialog_ViewBinding implements Unbinder {
    private PhotoDialog target;

    public PhotoDialog_ViewBinding(PhotoDialog target, View source) {
        this.target = target;

        target.linear_cancel = Utils.findRequiredViewAsType(source, R.id.linear_cancel, "field 'linear_cancel'", LinearLayout.class);
        target.relative_camera = Utils.findRequiredViewAsType(source, R.id.relative_camera, "field 'relative_camera'", RelativeLayout.class);
        target.relative_album = Utils.findRequiredViewAsType(source, R.id.relative_album, "field 'relative_album'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PhotoDialog target = this.target;
        // The target reference is cleared before the fields, so any second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linear_cancel = null;
        target.relative_camera = null;
        target.relative_album = null;
    }
}
