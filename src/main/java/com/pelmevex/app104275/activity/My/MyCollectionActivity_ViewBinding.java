/*
 * ButterKnife binder for MyCollectionActivity. The constructor looks up the four required views
 * under source and assigns them to the activity's fields, and the lookup fails if an id is missing
 * or its view has another type. unbind nulls those fields and can run once.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SwipeMenuRecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.coll_swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.collTitle = Utils.findRequiredViewAsType(source, R.id.coll_title, "field 'collTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.swiperefreshlayout = null;
    target.rl_finish = null;
    target.collTitle = null;
  }
}
