/*
 * Connects the post-publishing screen's layout to its activity. The constructor looks up each
 * required view under source, stores it in the matching field of target, and routes clicks on five
 * of those views to target.onClick. unbind later reverses all of that. The five clickable views
 * are also kept in this object's own fields, because unbind needs them to detach their listeners
 * after the target's fields are already cleared. The constructor must run once the layout exists,
 * and unbind may run only once per instance.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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

public class PostPublicActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private PostPublicActivity target;

  /**
   * Clickable views are held here only so that unbind can remove their listeners; views bound
   * purely as fields need no such reference.
   */
  private View viewImgPhoto;

  private View viewRlFinish;

  private View viewImgAt;

  private View viewTvForumPublish;

  private View viewTvAddImageText;

  public PostPublicActivity_ViewBinding(final PostPublicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has another type, so a layout edit that drops or retypes one of these ids
    // fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
    // A view that is both a field and a click target is found once, cast for the field, then given
    // a listener; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'img_photo' and method 'onClick'");
    target.img_photo = Utils.castView(view, R.id.img_photo, "field 'img_photo'", ImageView.class);
    viewImgPhoto = view;
    // DebouncingOnClickListener drops clicks that arrive before it resets, so a quick double tap
    // reaches onClick once; onClick tells the five views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_image_text, "field 'tv_add_image_text' and method 'onClick'");
    target.tv_add_image_text = Utils.castView(view, R.id.tv_add_image_text, "field 'tv_add_image_text'", TextView.class);
    viewTvAddImageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.emoji_viewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emoji_viewpager'", ViewPager.class);
    target.linFace = Utils.findRequiredViewAsType(source, R.id.lin_face, "field 'linFace'", LinearLayout.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'imgFace'", ImageView.class);
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
    target.tv_forum_publish = Utils.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    viewTvForumPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", Button.class);
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_at, "field 'img_at' and method 'onClick'");
    target.img_at = Utils.castView(view, R.id.img_at, "field 'img_at'", ImageView.class);
    viewImgAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PostPublicActivity target = this.target;
    // A second call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after its layout is
    // released.
    target.toolbar = null;
    target.rv_add_content = null;
    target.img_photo = null;
    target.tv_add_image_text = null;
    target.circleIndicator = null;
    target.emoji_viewpager = null;
    target.linFace = null;
    target.imgFace = null;
    target.sv_root = null;
    target.tv_forum_publish = null;
    target.rl_finish = null;
    target.img_at = null;
    target.activity_publish = null;

    // Removing each listener drops the anonymous class's reference to the activity captured in the
    // constructor.
    viewImgPhoto.setOnClickListener(null);
    viewImgPhoto = null;
    viewTvAddImageText.setOnClickListener(null);
    viewTvAddImageText = null;
    viewTvForumPublish.setOnClickListener(null);
    viewTvForumPublish = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewImgAt.setOnClickListener(null);
    viewImgAt = null;
  }
}
