/*
 * Binds PaiFriendMeetActivity's views by resource id into its fields and clears them on unbind.
 * Every lookup is required, so the constructor throws if an id is missing under source or its view
 * has another type. unbind throws if it is called a second time.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.DragCardsView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFriendMeetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already released.
   */
  private PaiFriendMeetActivity target;

  public PaiFriendMeetActivity_ViewBinding(PaiFriendMeetActivity target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    // mDragCardsView must be the app's DragCardsView, or a subclass of it, at the dragCardsView
    // id.
    target.mDragCardsView = Utils.findRequiredViewAsType(source, R.id.dragCardsView, "field 'mDragCardsView'", DragCardsView.class);
    target.btn_dislike = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'btn_dislike'", ImageView.class);
    target.btn_like = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btn_like'", ImageView.class);
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", Button.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    // smv_pai_friend must be a Fresco SimpleDraweeView, since the field has that type.
    target.smv_pai_friend = Utils.findRequiredViewAsType(source, R.id.smv_pai_friend, "field 'smv_pai_friend'", SimpleDraweeView.class);
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.iv_magnifying_glass = Utils.findRequiredViewAsType(source, R.id.iv_magnifying_glass, "field 'iv_magnifying_glass'", ImageView.class);
    // sdw_edit_data is bound as a plain ImageView; because SimpleDraweeView extends ImageView,
    // either kind of view satisfies this lookup.
    target.sdw_edit_data = Utils.findRequiredViewAsType(source, R.id.sdw_edit_data, "field 'sdw_edit_data'", ImageView.class);
    // The ViewStub must still be in the tree under source when this runs, because an inflated stub
    // removes itself and the lookup would then fail; the field keeps the stub, not the view it
    // later inflates.
    target.iv_pai_friend_meet = Utils.findRequiredViewAsType(source, R.id.iv_pai_friend_meet, "field 'iv_pai_friend_meet'", ViewStub.class);
  }

  @Override
  public void unbind() {
    PaiFriendMeetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject any later call.
    this.target = null;

    // Each field bound in the constructor is reset, so the activity holds none of these views
    // after unbind.
    target.tool_bar = null;
    target.rl_finish = null;
    target.mDragCardsView = null;
    target.btn_dislike = null;
    target.btn_like = null;
    target.rl_time = null;
    target.tv_time = null;
    target.btn_again = null;
    target.rl_edit = null;
    target.btn_edit = null;
    target.smv_pai_friend = null;
    target.rl_tips = null;
    target.tv_tips = null;
    target.rl_nodata = null;
    target.iv_magnifying_glass = null;
    target.sdw_edit_data = null;
    target.iv_pai_friend_meet = null;
  }
}
