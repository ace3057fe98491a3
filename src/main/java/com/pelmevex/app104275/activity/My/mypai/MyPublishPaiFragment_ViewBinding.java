/*
 * Assigns MyPublishPaiFragment's swipeRefreshLayout and recyclerView fields from views found by id
 * under a root view, and clears them on unbind. Utils.findRequiredViewAsType fails if a view is
 * missing or has another type. A second unbind call throws IllegalStateException, because target
 * is nulled on the first call.
 */
package com.pelmevex.app104275.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class MyPublishPaiFragment_ViewBinding implements Unbinder {
    private MyPublishPaiFragment target;

    public MyPublishPaiFragment_ViewBinding(MyPublishPaiFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyPublishPaiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
