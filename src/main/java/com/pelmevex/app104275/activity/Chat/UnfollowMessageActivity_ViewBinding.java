/*
 * Finds the toolbar, finish button, recycler view and clear button by id in the source view. Each
 * view is cast to its declared type and assigned to the matching field of the target activity,
 * failing if any view is missing or has another type. Unbind nulls all four fields so the activity
 * no longer holds the views. It can run only once, because the target reference is cleared first.
 */
package com.pelmevex.app104275.activity.Chat;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class UnfollowMessageActivity_ViewBinding implements Unbinder {
    private UnfollowMessageActivity target;

    public UnfollowMessageActivity_ViewBinding(UnfollowMessageActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_clear_msg = Utils.findRequiredViewAsType(source, R.id.rl_clear_msg, "field 'rl_clear_msg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UnfollowMessageActivity target = this.target;
        // The target is taken and nulled before the fields are cleared, so a repeated unbind
        // throws instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rl_finish = null;
        target.recyclerView = null;
        target.rl_clear_msg = null;
    }
}
