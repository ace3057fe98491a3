/*
 * Wires PaiDetailImageFragment's layout to its fields. The constructor looks up each view by id
 * and casts it to the field's type. For six clickable views it also installs a debouncing listener
 * that forwards to the fragment's single onClick. Those six views are kept in this object's own
 * fields, because unbind needs them to remove the listeners after it has nulled the fragment
 * fields. A missing view or a wrong type makes the lookup fail at bind time, and calling unbind
 * twice throws.
 */
package com.pelmevex.app104275.fragment.pai;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaiDetailImageFragment_ViewBinding implements Unbinder {
  public PaiDetailImageFragment target;

  /**
   * Held only so unbind can detach the click listener; the same holds for the five view fields
   * below.
   */
  public View rlShareView;

  public View btnFinishView;

  public View rlPaiDetailLikeView;

  public View relativeShareView;

  public View paiCommentView;

  public View llWriteCommentView;

  @UiThread
  public PaiDetailImageFragment_ViewBinding(final PaiDetailImageFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Clickable views are first found as a plain View and then cast, so one reference serves the
    // fragment field, the stored field and the listener.
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onClick once. Every clickable view routes to the same onClick, which must tell
    // them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    // The field name differs from the id here: rv_content is bound to R.id.recyclerView.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_pai_detail_like, "field 'rlPaiDetailLike' and method 'onClick'");
    target.rlPaiDetailLike = Utils.castView(view, R.id.rl_pai_detail_like, "field 'rlPaiDetailLike'", RelativeLayout.class);
    rlPaiDetailLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Likewise, linBottom is bound to R.id.lin_poi_detail_bottom.
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field 'linBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pai_share, "field 'relativeShare' and method 'onClick'");
    target.relativeShare = Utils.castView(view, R.id.pai_share, "field 'relativeShare'", RelativeLayout.class);
    relativeShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.paiCommentNum = Utils.findRequiredViewAsType(source, R.id.pai_comment_num, "field 'paiCommentNum'", TextView.class);
    target.paiZanNum = Utils.findRequiredViewAsType(source, R.id.pai_zan_num, "field 'paiZanNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pai_comment, "field 'paiComment' and method 'onClick'");
    target.paiComment = Utils.castView(view, R.id.pai_comment, "field 'paiComment'", RelativeLayout.class);
    paiCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
    // Assigned as a plain View, with no cast to a narrower type.
    target.v_status_bar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    target.tv_publish_status = Utils.findRequiredViewAsType(source, R.id.tv_publish_status, "field 'tv_publish_status'", TextView.class);
    target.vb_transparent = Utils.findRequiredViewAsType(source, R.id.vb_transparent, "field 'vb_transparent'", ViewStub.class);
    // Bound to the method only. The fragment has no field for this view, so the only reference to
    // it is llWriteCommentView.
    view = Utils.findRequiredView(source, R.id.ll_write_comment, "method 'onClick'");
    llWriteCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaiDetailImageFragment target = this.target;
    // target is cleared right below, so a second unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlShare = null;
    target.btnFinish = null;
    target.swiperefreshlayout = null;
    target.rv_content = null;
    target.rlPaiDetailLike = null;
    target.linBottom = null;
    target.relativeShare = null;
    target.paiCommentNum = null;
    target.paiZanNum = null;
    target.paiComment = null;
    target.imvComment = null;
    target.imvLike = null;
    target.rlRedPacketHint = null;
    target.rlRedPacket = null;
    target.imvRedPacket = null;
    target.imvShareNew = null;
    target.v_status_bar = null;
    target.tv_publish_status = null;
    target.vb_transparent = null;

    // Listeners are removed through the stored views, which stay reachable here even though the
    // fragment fields were already set to null.
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    rlPaiDetailLikeView.setOnClickListener(null);
    rlPaiDetailLikeView = null;
    relativeShareView.setOnClickListener(null);
    relativeShareView = null;
    paiCommentView.setOnClickListener(null);
    paiCommentView = null;
    llWriteCommentView.setOnClickListener(null);
    llWriteCommentView = null;
  }
}
