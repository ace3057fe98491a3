/*
 * ButterKnife binding that fills Pai_Topic_NewFragment's list field from an inflated view and sets
 * it back to null on unbind.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class Pai_Topic_NewFragment_ViewBinding implements Unbinder {
  private Pai_Topic_NewFragment target;

  public Pai_Topic_NewFragment_ViewBinding(Pai_Topic_NewFragment target, View source) {
    this.target = target;

    // Throws if the recyclerView id is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Pai_Topic_NewFragment target = this.target;
    // Unbind works only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
