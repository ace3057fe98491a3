package com.pelmevex.app104275.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

/**
 * ButterKnife binding for Forum24HotFragment: the constructor fills rv_content from the given
 * view, and unbind nulls it.
 */
public class Forum24HotFragment_ViewBinding implements Unbinder {
  private Forum24HotFragment target;

  public Forum24HotFragment_ViewBinding(Forum24HotFragment target, View source) {
    this.target = target;

    // Throws if the view has no R.id.rv_content or it is not a RecyclerView.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Forum24HotFragment target = this.target;
    // The first unbind nulls the target, so a second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
