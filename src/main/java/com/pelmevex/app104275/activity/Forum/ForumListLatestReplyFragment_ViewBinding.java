/*
 * Generated view binding that assigns the fragment's swipe-refresh layout and recycler view from a
 * source view, failing when either id is missing or has the wrong type. unbind clears both fields
 * and can be called only once.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ForumListLatestReplyFragment_ViewBinding implements Unbinder {
    private ForumListLatestReplyFragment target;

    public ForumListLatestReplyFragment_ViewBinding(ForumListLatestReplyFragment target, View source) {
        this.target = target;

        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumListLatestReplyFragment target = this.target;
        // A second unbind finds target already null and throws, so bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
