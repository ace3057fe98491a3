/*
 * Binds ManagerAccountActivity's toolbar and recyclerView fields to their views in the given
 * source view, and unbind clears them again.
 */
package com.pelmevex.app104275.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ManagerAccountActivity_ViewBinding implements Unbinder {
    private ManagerAccountActivity target;

    public ManagerAccountActivity_ViewBinding(ManagerAccountActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    }

    @Override
    public void unbind() {
        ManagerAccountActivity target = this.target;
        // A second unbind throws, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
    }
}
