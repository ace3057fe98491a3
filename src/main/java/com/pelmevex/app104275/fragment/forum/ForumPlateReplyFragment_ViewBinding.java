/*
 * Binds the fragment's rv_content field to the RecyclerView with that id under the given root
 * view. unbind clears the field and nulls the target, so a second unbind throws
 * IllegalStateException.
 */
package com.pelmevex.app104275.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ForumPlateReplyFragment_ViewBinding
  implements Unbinder
{
  private ForumPlateReplyFragment target;
  
  public ForumPlateReplyFragment_ViewBinding(ForumPlateReplyFragment target, View source)
  {
    this.target = target;
    // Throws if no view with this id and type exists under source.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }
  
  @Override
  public void unbind()
  {
    ForumPlateReplyFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.rv_content = null;
  }
}
