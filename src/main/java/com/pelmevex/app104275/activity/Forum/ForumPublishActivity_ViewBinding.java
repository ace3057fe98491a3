/*
 * Connects a ForumPublishActivity layout to its activity. Most views are looked up by id and
 * stored in activity fields, and five of them also get a click handler that forwards to the
 * activity's single onClick(View). Two of those clickable views, rl_finish and ll_add_imgtxt, are
 * not stored on the activity at all, so the binding keeps its own reference to every clicked view.
 * unbind reverses both steps, first nulling the activity fields and then detaching each listener,
 * and may run only once.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.CustomRecyclerView;
import com.pelmevex.app104275.wedgit.MyScrollView;

public class ForumPublishActivity_ViewBinding implements Unbinder {
  /**
   * Null marks a released binding; unbind checks it before touching anything.
   */
  private ForumPublishActivity target;

  /**
   * These five references exist so unbind can remove the click listeners. Where the activity also
   * has a field, it holds the same view object that castView returned.
   */
  private View publishTitleView;
  private View iconSplashView;
  private View atView;
  private View finishView;
  private View addImgTxtView;

  /**
   * target is final because the anonymous listeners capture it. They call target.onClick directly
   * rather than through this.target, so they keep firing until unbind removes them.
   */
  public ForumPublishActivity_ViewBinding(final ForumPublishActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // Clickable views are fetched untyped first so one lookup can feed both the typed field and
    // the listener. The error text names both the field and the method, so a missing id reports
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.publish_forum_title, "field 'publish_forum_title' and method 'onClick'");
    target.publish_forum_title = Utils.castView(view, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
    publishTitleView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts after each
    // accepted click has run, so a fast double tap reaches onClick only once. All five handlers
    // pass the raw view, so onClick has to branch on view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
    target.linFace = Utils.findRequiredViewAsType(source, R.id.lin_face, "field 'linFace'", LinearLayout.class);
    target.edit_forumPublishTitle = Utils.findRequiredViewAsType(source, R.id.forum_publish_et_title, "field 'edit_forumPublishTitle'", EditText.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'imgFace'", ImageView.class);
    target.emojiViewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emojiViewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.tv_forum_publish = Utils.findRequiredViewAsType(source, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.rv_themes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rv_themes'", RecyclerView.class);
    target.ll_classify_info = Utils.findRequiredViewAsType(source, R.id.ll_classify_info, "field 'll_classify_info'", LinearLayout.class);
    target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    target.tv_select_theme = Utils.findRequiredViewAsType(source, R.id.tv_select_theme, "field 'tv_select_theme'", TextView.class);
    target.ll_select_theme = Utils.findRequiredViewAsType(source, R.id.ll_select_theme, "field 'll_select_theme'", LinearLayout.class);
    // Both dividers are kept as plain View, so no class check is applied to them.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.v_classify_divider = Utils.findRequiredView(source, R.id.v_classify_divider, "field 'v_classify_divider'");
    view = Utils.findRequiredView(source, R.id.iv_fun_splash, "field 'iv_fun_splash' and method 'onClick'");
    target.iv_fun_splash = Utils.castView(view, R.id.iv_fun_splash, "field 'iv_fun_splash'", ImageView.class);
    iconSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_at, "field 'img_at' and method 'onClick'");
    target.img_at = Utils.castView(view, R.id.img_at, "field 'img_at'", ImageView.class);
    atView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.sv_input_content = Utils.findRequiredViewAsType(source, R.id.sv_input_content, "field 'sv_input_content'", MyScrollView.class);
    target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", FrameLayout.class);
    // Bound for its click only. The activity has no field for this view, so finishView is the only
    // handle unbind can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Also click-only; addImgTxtView is its sole reference.
    view = Utils.findRequiredView(source, R.id.ll_add_imgtxt, "method 'onClick'");
    addImgTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    ForumPublishActivity target = this.target;
    // Throws on a repeat call before any listener field is dereferenced, so the already-nulled
    // view references below are never used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.publish_forum_title = null;
    target.linBottom = null;
    target.linFace = null;
    target.edit_forumPublishTitle = null;
    target.imgPhoto = null;
    target.imgFace = null;
    target.emojiViewpager = null;
    target.circleIndicator = null;
    target.tv_forum_publish = null;
    target.ll_sort = null;
    target.rv_themes = null;
    target.ll_classify_info = null;
    target.rv_add_content = null;
    target.sv_root = null;
    target.tv_select_theme = null;
    target.ll_select_theme = null;
    target.v_divider = null;
    target.v_classify_divider = null;
    target.iv_fun_splash = null;
    target.img_at = null;
    target.sv_input_content = null;
    target.activity_publish = null;

    // Listeners are removed explicitly because each one captured target. Left attached, a later
    // click would call onClick on an activity whose view fields are already null.
    publishTitleView.setOnClickListener(null);
    publishTitleView = null;
    iconSplashView.setOnClickListener(null);
    iconSplashView = null;
    atView.setOnClickListener(null);
    atView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    addImgTxtView.setOnClickListener(null);
    addImgTxtView = null;
  }
}
