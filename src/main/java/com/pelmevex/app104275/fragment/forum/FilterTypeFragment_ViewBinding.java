/*
 * ButterKnife binding for FilterTypeFragment: the constructor fills tv_text from the given view,
 * and unbind clears it.
 */
package com.pelmevex.app104275.fragment.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class FilterTypeFragment_ViewBinding implements Unbinder {
  private FilterTypeFragment target;

  public FilterTypeFragment_ViewBinding(FilterTypeFragment target, View source) {
    this.target = target;

    // Throws if the view has no R.id.tv_text or it is not a TextView.
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterTypeFragment target = this.target;
    // A second unbind throws, since the first nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;
  }
}
