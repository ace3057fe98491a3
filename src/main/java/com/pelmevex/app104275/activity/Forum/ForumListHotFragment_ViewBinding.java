/*
 * Looks up the fragment's refresh layout and recycler view by id in the source view, assigns them
 * to its fields, and clears those fields again on unbind.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ForumListHotFragment_ViewBinding implements Unbinder {

  private ForumListHotFragment target;


  public  ForumListHotFragment_ViewBinding(ForumListHotFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'",
        SwipeRefreshLayout.class);
    target.recyclerView=Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'recyclerView'",RecyclerView.class);
  }

  @Override public void unbind() {
    ForumListHotFragment target = this.target;
    // unbind works once: it clears target first, so a second call throws, and the nulled fields
    // are what the fragment's null checks test.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;

  }
}
