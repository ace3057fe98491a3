/*
 * Connects ConversationFragment's two @BindView fields to views found by id and type under the
 * given root; the fields stay set until unbind.
 */
package com.pelmevex.app104275.fragment.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

/**
 * Fills the fragment's view fields from the inflated root; unbind clears them again, once only.
 */
public class ConversationFragment_ViewBinding implements Unbinder {

    private ConversationFragment target;

    public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
        this.target = target;
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConversationFragment target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
