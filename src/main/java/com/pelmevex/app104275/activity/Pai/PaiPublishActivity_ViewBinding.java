/*
 * Binds the views of PaiPublishActivity's layout to its fields and clears them again, through
 * ButterKnife's Unbinder interface. The constructor looks up each id in source and casts the view
 * to the field's type. unbind nulls every field and drops the target, so each binding can be
 * released only once.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.MyScrollView;
import com.pelmevex.app104275.wedgit.PasteEditText;
import com.pelmevex.app104275.wedgit.SquareGridView;
import com.pelmevex.app104275.wedgit.topicview.TopicView;

public class PaiPublishActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have been released.
   */
  private PaiPublishActivity target;

  public PaiPublishActivity_ViewBinding(PaiPublishActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class, naming the quoted field in the message. The layout must therefore contain
    // every id bound here.
    target.paiPublishEtInput = Utils.findRequiredViewAsType(source, R.id.paiPublish_et_input, "field 'paiPublishEtInput'", PasteEditText.class);
    target.photoGrid = Utils.findRequiredViewAsType(source, R.id.photo_grid, "field 'photoGrid'", SquareGridView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", Button.class);
    // The toolbar field is bound to R.id.myToolbar, not to an id named after the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.myToolbar, "field 'toolbar'", android.support.v7.widget.Toolbar.class);
    target.llHideKeyBoard = Utils.findRequiredViewAsType(source, R.id.ll_hideKeyBoard, "field 'llHideKeyBoard'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.imvDelAddress = Utils.findRequiredViewAsType(source, R.id.imv_del_address, "field 'imvDelAddress'", ImageView.class);
    target.emojiViewPager = Utils.findRequiredViewAsType(source, R.id.emoji_viewPager, "field 'emojiViewPager'", ViewPager.class);
    target.imvFace = Utils.findRequiredViewAsType(source, R.id.imv_face, "field 'imvFace'", ImageView.class);
    target.llFace = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'llFace'", LinearLayout.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topicView, "field 'topicView'", TopicView.class);
    target.llAt = Utils.findRequiredViewAsType(source, R.id.ll_at, "field 'llAt'", LinearLayout.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvHotTopic = Utils.findRequiredViewAsType(source, R.id.tv_hot_topic, "field 'tvHotTopic'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // sdvCover is bound to the id sdv_video_cover, so renaming either side must keep this mapping.
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_video_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPlay'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the null check and the clearing act on the same
    // reference.
    PaiPublishActivity target = this.target;
    // A second unbind call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding object no longer
    // holds the activity.
    this.target = null;

    // The fields are nulled in the same order they were bound, so a field added to the constructor
    // needs a matching line here.
    target.paiPublishEtInput = null;
    target.photoGrid = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.btnPublish = null;
    target.toolbar = null;
    target.llHideKeyBoard = null;
    target.tvAddress = null;
    target.imvDelAddress = null;
    target.emojiViewPager = null;
    target.imvFace = null;
    target.llFace = null;
    target.circleIndicator = null;
    target.scrollView = null;
    target.topicView = null;
    target.llAt = null;
    target.tvTopic = null;
    target.tvHotTopic = null;
    target.llRoot = null;
    target.sdvCover = null;
    target.progressBar = null;
    target.imvPlay = null;
    target.rlVideo = null;
  }
}
