package com.pelmevex.app104275.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

/**
 * ButterKnife binding for ForumLatestReplyFragment: the constructor sets rv_content from the given
 * view, and unbind nulls it.
 */
public class ForumLatestReplyFragment_ViewBinding implements Unbinder {
  private ForumLatestReplyFragment target;

  public ForumLatestReplyFragment_ViewBinding(ForumLatestReplyFragment target, View source) {
    this.target = target;

    // Throws if the view lacks R.id.rv_content or it is not a RecyclerView.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumLatestReplyFragment target = this.target;
    // The first unbind nulls the target, so a second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
