/*
 * Binds SeeSelectedPhotoActivity's five view fields by id in the constructor and nulls them in
 * unbind, which also detaches the target so that a second unbind throws.
 */
package com.pelmevex.app104275.activity.photo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;

public class SeeSelectedPhotoActivity_ViewBinding implements Unbinder {
  private SeeSelectedPhotoActivity target;

  public SeeSelectedPhotoActivity_ViewBinding(SeeSelectedPhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type.
    // The bound layout must therefore hold all five ids as these view types.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
  }

  @Override
  public void unbind() {
    SeeSelectedPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the fields below are nulled through a local copy, and any later
    // unbind fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.rlFinish = null;
    target.tvTitle = null;
    target.tvDelete = null;
    target.viewpager = null;
  }
}
