/*
 * Connects the chat screen's views to the fields of a ChatActivity and later clears them. The
 * constructor looks up each view by id in the given source view and casts it to the field's type.
 * unbind drops the target and sets every bound field back to null. Binding must come before any
 * use of these fields, and unbind may run only once.
 */
package com.pelmevex.app104275.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
    // view has another type, so the layout must contain all ten ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.tvChatDetail = Utils.findRequiredViewAsType(source, R.id.tv_chat_detail, "field 'tvChatDetail'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imvMore = Utils.findRequiredViewAsType(source, R.id.imv_more, "field 'imvMore'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.tvSendPhoto = Utils.findRequiredViewAsType(source, R.id.tv_send_photo, "field 'tvSendPhoto'", TextView.class);
    target.tvSendRedPacket = Utils.findRequiredViewAsType(source, R.id.tv_send_red_packet, "field 'tvSendRedPacket'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the activity.
    this.target = null;

    // Nulling the fields lets the views be freed with the layout; any code that uses them after
    // unbind sees null.
    target.toolbar = null;
    target.tvChatDetail = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.imvMore = null;
    target.etContent = null;
    target.tvSend = null;
    target.llMore = null;
    target.tvSendPhoto = null;
    target.tvSendRedPacket = null;
  }
}
