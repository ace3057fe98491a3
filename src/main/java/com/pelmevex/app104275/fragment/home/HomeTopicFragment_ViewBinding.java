/*
 * Wires the single list view of a home topic fragment: the constructor looks the view up by id in
 * the inflated root and stores it in the fragment's field, and unbind nulls that field again.
 */
package com.pelmevex.app104275.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

/**
 * Fills the fragment's view fields from the inflated root; unbind clears them again, once only.
 */
public class HomeTopicFragment_ViewBinding implements Unbinder {

    private HomeTopicFragment target;

    public HomeTopicFragment_ViewBinding(HomeTopicFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeTopicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the view makes any later unbind call fail the check
        // above.
        this.target = null;

        target.recyclerView = null;
    }
}
