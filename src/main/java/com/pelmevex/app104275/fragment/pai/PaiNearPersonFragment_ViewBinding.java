/*
 * Butter Knife binding for PaiNearPersonFragment: it fills the swipe-refresh layout and recycler
 * view fields, which are declared in PaiNearbyListFragment, from the root view, and unbind nulls
 * them.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

/**
 * Fills the fragment's view fields from the inflated root; unbind clears them again, once only.
 */
public class PaiNearPersonFragment_ViewBinding implements Unbinder {

    private PaiNearPersonFragment target;

    public PaiNearPersonFragment_ViewBinding(PaiNearPersonFragment target, View source) {
        this.target = target;
        // Throws if R.id.swiperefreshlayout is missing from the layout or is not a
        // SwipeRefreshLayout, and names the field in the message.
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaiNearPersonFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns any repeated unbind into an IllegalStateException instead of
        // a silent second clear.
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
