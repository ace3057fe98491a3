/*
 * Assigns MyReplyForumListFragment's swipeRefreshLayout and recyclerView fields from views found
 * by id under a root view, and clears them again. Utils.findRequiredViewAsType makes the
 * constructor fail if either view is missing or has another type. unbind nulls both fields and may
 * run only once, because a second call finds target null and throws IllegalStateException.
 */
package com.pelmevex.app104275.activity.My.myforums;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class MyReplyForumListFragment_ViewBinding implements Unbinder {
    private MyReplyForumListFragment target;

    public MyReplyForumListFragment_ViewBinding(MyReplyForumListFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyReplyForumListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
