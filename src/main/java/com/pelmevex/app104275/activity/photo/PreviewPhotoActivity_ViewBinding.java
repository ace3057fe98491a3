/*
 * Fills PreviewPhotoActivity's view fields from a view tree and clears them again: the constructor
 * looks up each view by id, and unbind drops the target and nulls the same fields, so each binding
 * can be unbound only once.
 */
package com.pelmevex.app104275.activity.photo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;

public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  private PreviewPhotoActivity target;

  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing or the view has another type,
    // so a layout that drops or retypes one of these views fails as soon as the binding is built.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_photoadapter_del, "field 'btn_del'", Button.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_selectphoto, "field 'viewpager'", MultiTouchViewPager.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_selectphoto_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PreviewPhotoActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_select = null;
    target.btn_del = null;
    target.viewpager = null;
    target.rl_finish = null;
  }
}
