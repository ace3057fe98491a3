/*
 * Binds the eight views of ChatFragment to its fields by id and later clears them. The constructor
 * looks up each field through findRequiredViewAsType, which throws if a view is missing or of the
 * wrong type. unbind nulls every field and drops its target, so it can run only once per binding.
 */
package com.pelmevex.app104275.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Must run after the fragment's layout is inflated, since each lookup searches the source view
   * for the given id.
   */
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.ll_nologin = Utils.findRequiredViewAsType(source, R.id.ll_nologin, "field 'll_nologin'", LinearLayout.class);
    target.btn_gologin = Utils.findRequiredViewAsType(source, R.id.btn_gologin, "field 'btn_gologin'", Button.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.imvChatSetting = Utils.findRequiredViewAsType(source, R.id.imv_chat_setting, "field 'imvChatSetting'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.fragment_Chat = Utils.findRequiredViewAsType(source, R.id.fragment_Chat, "field 'fragment_Chat'", RelativeLayout.class);
    target.psts_tab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'psts_tab'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after they are gone, which is why
    // the null checks in ChatFragment matter.
    target.tool_bar = null;
    target.ll_nologin = null;
    target.btn_gologin = null;
    target.sdv_icon = null;
    target.imvChatSetting = null;
    target.viewPager = null;
    target.fragment_Chat = null;
    target.psts_tab = null;
  }
}
