/*
 * Connects an X5PostActivity to its inflated layout. The constructor looks up 25 required views by
 * id inside source, stores each in a field of the activity, and attaches a debounced click
 * listener to the rl_finish view that forwards to the activity's onClick. unbind reverses this by
 * nulling those fields and detaching the listener, and it may run only once per instance. If a
 * lookup finds no view, or a view of another class, construction fails with an exception that
 * quotes the field description string.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class X5PostActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared, and unbind
   * checks this.
   */
  private X5PostActivity target;

  /**
   * Kept because the finish view is never stored on the activity, so unbind needs this reference
   * to remove its click listener.
   */
  private View finishView;

  public X5PostActivity_ViewBinding(final X5PostActivity target, View source) {
    this.target = target;

    // Temporary that holds only the click-bound view.
    View view;
    // Each description string is used only in the error message when the id is absent or the view
    // is not of the given class.
    target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'", RelativeLayout.class);
    target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imgWriteComment'", ImageView.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field 'linBottom'", LinearLayout.class);
    target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'post_share'", RelativeLayout.class);
    target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'post_comment'", RelativeLayout.class);
    target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field 'post_zan_num'", TextView.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    // Bound as a plain View with no type check, so any view class at this id is accepted.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    target.rotate_header_web_view_frame = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame, "field 'rotate_header_web_view_frame'", PtrClassicFrameLayout.class);
    target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imvCollect'", ImageView.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    target.ll_novideo = Utils.findRequiredViewAsType(source, R.id.ll_novideo, "field 'll_novideo'", LinearLayout.class);
    // The description names the method rather than a field, because this view is looked up only to
    // wire onClick and is never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    // The debouncing listener lets one click through and ignores further taps until it is
    // re-enabled, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view on, so the activity's handler receives which view was clicked.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    X5PostActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this instance no longer refers to the activity.
    this.target = null;

    // Every field set in the constructor is nulled so the activity stops referencing the old view
    // tree.
    target.rl_forum_detail_like = null;
    target.imgWriteComment = null;
    target.linBottom = null;
    target.post_share = null;
    target.post_comment = null;
    target.post_zan_num = null;
    target.imvComment = null;
    target.ll_bottom = null;
    target.tv_reply_num = null;
    target.imvLike = null;
    target.rel_root = null;
    target.icon_share = null;
    target.toolbar = null;
    target.progressbar = null;
    target.tvPage = null;
    target.cover = null;
    target.rotate_header_web_view_frame = null;
    target.imvCollect = null;
    target.rlCollect = null;
    target.imvShareNew = null;
    target.rlRedPacket = null;
    target.imvRedPacket = null;
    target.rlRedPacketHint = null;
    target.video_fullView = null;
    target.ll_novideo = null;

    // Removing the listener drops the anonymous class, which captures target, from the view.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
