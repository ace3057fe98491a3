/*
 * Looks up the view with id ll_showfile inside the source view and stores it in the target
 * activity's ll_showfile field, failing if that view is absent. Unbind nulls that field again and
 * can run only once.
 */
package com.pelmevex.app104275.activity.Chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ShowNormalFileActivity_ViewBinding implements Unbinder {
    private ShowNormalFileActivity target;

    public ShowNormalFileActivity_ViewBinding(ShowNormalFileActivity target, View source) {
        this.target = target;

        target.ll_showfile = Utils.findRequiredView(source, R.id.ll_showfile, "field 'll_showfile'");
    }

    @Override
    public void unbind() {
        ShowNormalFileActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_showfile = null;
    }
}
