/*
 * Copies five views, found by ID in the given source view, into NearbyActivity's annotated fields,
 * and clears them again on unbind. Each lookup requires the view to exist with the stated type, so
 * the layout must contain all five IDs. The second unbind call throws because the target is
 * cleared on the first.
 */
package com.pelmevex.app104275.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class NearbyActivity_ViewBinding implements Unbinder {
    private NearbyActivity target;

    public NearbyActivity_ViewBinding(NearbyActivity target, View source) {
        this.target = target;

        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nearby_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'",
                SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NearbyActivity target = this.target;
        // The target is cleared right after this check, so only the first call gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tool_bar = null;
        target.rl_finish = null;
        target.rl_select = null;
        target.recyclerView = null;
        target.swiperefreshlayout = null;
    }
}
