/*
 * Binds DynamicListFragment's ListView: the constructor finds R.id.listView in the source view and
 * assigns it to mListView, and unbind nulls it and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.pelmevex.app104275.fragment.person;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class DynamicListFragment_ViewBinding implements Unbinder {
  private DynamicListFragment target;

  public DynamicListFragment_ViewBinding(DynamicListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    DynamicListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
