/*
 * Looks up each view of PaiDetailActivity's layout by resource id and stores it in the matching
 * activity field, then clears those fields again on unbind. The constructor must run once the
 * layout is in place under source, because every lookup is required: a missing id or a view of
 * another type makes it throw instead of leaving a field null. unbind may be called only once per
 * instance, and the binding holds the activity only between the two calls.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.PasteEditText;

/**
 * As an Unbinder, an instance is the object the activity keeps so it can release these bindings
 * later.
 */
public class PaiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and reset to null by unbind, which is
   * how a repeated unbind is detected.
   */
  private PaiDetailActivity target;

  /**
   * source is the root searched for every id; each description string, such as "field 'toolbar'",
   * serves only to name the field in the exception thrown when that id is absent or its view is
   * not of the requested class.
   */
  public PaiDetailActivity_ViewBinding(PaiDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlPaiDetailLike = Utils.findRequiredViewAsType(source, R.id.rl_pai_detail_like, "field 'rlPaiDetailLike'", RelativeLayout.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field 'linBottom'", LinearLayout.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.et_pai_face_img, "field 'imgFace'", ImageView.class);
    // etReplay is typed as the app's PasteEditText, so the view at et_pai_detail_replay must be
    // that class or a subclass of it, not a plain EditText.
    target.etReplay = Utils.findRequiredViewAsType(source, R.id.et_pai_detail_replay, "field 'etReplay'", PasteEditText.class);
    target.btnReplay = Utils.findRequiredViewAsType(source, R.id.btn_pai_detail_replay, "field 'btnReplay'", TextView.class);
    target.linReplay = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_replay, "field 'linReplay'", LinearLayout.class);
    target.imvWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imvWriteComment'", ImageView.class);
    target.relativeShare = Utils.findRequiredViewAsType(source, R.id.pai_share, "field 'relativeShare'", RelativeLayout.class);
    target.paiCommentNum = Utils.findRequiredViewAsType(source, R.id.pai_comment_num, "field 'paiCommentNum'", TextView.class);
    target.paiZanNum = Utils.findRequiredViewAsType(source, R.id.pai_zan_num, "field 'paiZanNum'", TextView.class);
    target.paiComment = Utils.findRequiredViewAsType(source, R.id.pai_comment, "field 'paiComment'", RelativeLayout.class);
    target.emojiViewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emojiViewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.linFace = Utils.findRequiredViewAsType(source, R.id.lin_face, "field 'linFace'", LinearLayout.class);
    target.imgKeboard = Utils.findRequiredViewAsType(source, R.id.img_keyboard, "field 'imgKeboard'", ImageView.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.imvAt = Utils.findRequiredViewAsType(source, R.id.imv_at, "field 'imvAt'", ImageView.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaiDetailActivity target = this.target;
    // A second call fails here rather than doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing target first is what lets the check above catch a repeated call; the local copy is
    // still used to clear the fields below.
    this.target = null;

    // Every field set in the constructor is nulled here, one for one, so the activity holds none
    // of these views after unbind; a field added to the constructor needs a matching line here.
    target.toolbar = null;
    target.rlShare = null;
    target.btnFinish = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rlPaiDetailLike = null;
    target.linBottom = null;
    target.imgFace = null;
    target.etReplay = null;
    target.btnReplay = null;
    target.linReplay = null;
    target.imvWriteComment = null;
    target.relativeShare = null;
    target.paiCommentNum = null;
    target.paiZanNum = null;
    target.paiComment = null;
    target.emojiViewpager = null;
    target.circleIndicator = null;
    target.linFace = null;
    target.imgKeboard = null;
    target.imvComment = null;
    target.imvLike = null;
    target.imvAt = null;
    target.rlRedPacketHint = null;
    target.rlRedPacket = null;
    target.imvRedPacket = null;
    target.imvShareNew = null;
  }
}
