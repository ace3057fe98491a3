/*
 * Binds forty-three views of PersonHomeActivity's layout into the activity's fields, finding each
 * one by id in source and checking it against the field's type. Unlike the detail page's binding,
 * it attaches no click listeners, so the activity must set up any handlers itself. unbind nulls
 * the same forty-three fields and refuses to run a second time.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import ru.noties.scrollable.ScrollableLayout;

public class PersonHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the once-only flag.
   */
  private PersonHomeActivity target;

  /**
   * source is the root view that is searched. findRequiredViewAsType throws on a missing id or a
   * view of the wrong class, so every id below must exist with a matching type in the layout. If
   * one does not, construction stops there, and only the fields assigned before it are set.
   */
  public PersonHomeActivity_ViewBinding(PersonHomeActivity target, View source) {
    this.target = target;

    // rl_title and the tv_title_* views are looked up separately from tv_username and tv_bak_name,
    // so both sets must exist in the layout together.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    // Typed as plain View, so any widget with the divider_bottom id passes the check.
    target.divider_bottom = Utils.findRequiredViewAsType(source, R.id.divider_bottom, "field 'divider_bottom'", View.class);
    // ScrollableLayout comes from the ru.noties.scrollable library. The view in the layout must be
    // that class or a subclass for the cast to pass.
    target.root_userinfo = Utils.findRequiredViewAsType(source, R.id.root_userinfo, "field 'root_userinfo'", ScrollableLayout.class);
    target.rv_gift_list = Utils.findRequiredViewAsType(source, R.id.rv_gift_list, "field 'rv_gift_list'", RecyclerView.class);
    target.tv_gift_null = Utils.findRequiredViewAsType(source, R.id.tv_gift_null, "field 'tv_gift_null'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.rl_person_share = Utils.findRequiredViewAsType(source, R.id.rl_person_share, "field 'rl_person_share'", RelativeLayout.class);
    target.icon_vip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'icon_vip'", ImageView.class);
    // Ids and field names need not match: user_level_layout fills userLevelLayout, so renaming
    // either side means updating this line.
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.user_level_layout, "field 'userLevelLayout'", UserLevelLayout.class);
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_title_username = Utils.findRequiredViewAsType(source, R.id.tv_title_username, "field 'tv_title_username'", TextView.class);
    target.tv_title_bakname = Utils.findRequiredViewAsType(source, R.id.tv_title_bakname, "field 'tv_title_bakname'", TextView.class);
    target.tv_bak_name = Utils.findRequiredViewAsType(source, R.id.tv_bak_name, "field 'tv_bak_name'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_renqi = Utils.findRequiredViewAsType(source, R.id.ll_renqi, "field 'll_renqi'", LinearLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.rl_rootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rl_rootview'", RelativeLayout.class);
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    target.ll_userinfo_operation = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'", LinearLayout.class);
    target.ll_follow_operation = Utils.findRequiredViewAsType(source, R.id.ll_follow_operation, "field 'll_follow_operation'", LinearLayout.class);
    target.ll_unfollow_operation = Utils.findRequiredViewAsType(source, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'", LinearLayout.class);
    target.ll_userinfo_edit = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'", LinearLayout.class);
    target.ll_sayhi = Utils.findRequiredViewAsType(source, R.id.ll_sayhi, "field 'll_sayhi'", LinearLayout.class);
    // This field is checked as LinearLayout, so the view with id tv_chat_operation must be a
    // LinearLayout or a subclass.
    target.tv_chat_operation = Utils.findRequiredViewAsType(source, R.id.tv_chat_operation, "field 'tv_chat_operation'", LinearLayout.class);
    target.ll_blacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'll_blacklist'", LinearLayout.class);
    // view_pager fills mViewPager, and pager_sliding_tab_strip fills mPagerSlidingTabStrip on the
    // next line. The strip is the app's own widget class from the wedgit package.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_sliding_tab_strip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.icon_more = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'icon_more'", ImageView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_black_msg = Utils.findRequiredViewAsType(source, R.id.tv_black_msg, "field 'tv_black_msg'", TextView.class);
    target.rl_face_img = Utils.findRequiredViewAsType(source, R.id.rl_face_img, "field 'rl_face_img'", RelativeLayout.class);
    target.img_large_userface = Utils.findRequiredViewAsType(source, R.id.img_large_userface, "field 'img_large_userface'", SimpleDraweeView.class);
    // rl_finish is bound here as a field only, so any click behaviour has to be attached by the
    // activity.
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.icon_arrow_left = Utils.findRequiredViewAsType(source, R.id.icon_arrow_left, "field 'icon_arrow_left'", ImageView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_list = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tv_list'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonHomeActivity target = this.target;
    // Rejects a second call, since this.target is nulled just below and nothing would be left to
    // clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added above needs a matching line
    // in this list, or the activity keeps a reference to the old view.
    target.rl_title = null;
    target.divider_bottom = null;
    target.root_userinfo = null;
    target.rv_gift_list = null;
    target.tv_gift_null = null;
    target.img_head = null;
    target.rl_person_share = null;
    target.icon_vip = null;
    target.userLevelLayout = null;
    target.sdv_header = null;
    target.tv_username = null;
    target.tv_title_username = null;
    target.tv_title_bakname = null;
    target.tv_bak_name = null;
    target.tv_sign = null;
    target.ll_fans = null;
    target.tv_fans_num = null;
    target.tv_like_num = null;
    target.ll_like = null;
    target.ll_renqi = null;
    target.ll_follow = null;
    target.tv_follow_num = null;
    target.rl_rootview = null;
    target.fl_layout = null;
    target.ll_userinfo_operation = null;
    target.ll_follow_operation = null;
    target.ll_unfollow_operation = null;
    target.ll_userinfo_edit = null;
    target.ll_sayhi = null;
    target.tv_chat_operation = null;
    target.ll_blacklist = null;
    target.mViewPager = null;
    target.mPagerSlidingTabStrip = null;
    target.iv_edit = null;
    target.icon_more = null;
    target.tv_edit = null;
    target.tv_black_msg = null;
    target.rl_face_img = null;
    target.img_large_userface = null;
    target.rl_finish = null;
    target.icon_arrow_left = null;
    target.tv_distance = null;
    target.tv_list = null;
  }
}
